/*
 * Postpaid screen variant; the initializer sets operator_type and activity_name before onCreate
 * runs.
 */
package com.garvira.paisa;

public class Mobile_Recharge extends Postpaid {
    {
        operator_type = "1";
        activity_name = "mobile";
    }
}
