/*
 * Postpaid screen variant whose initializer sets its own operator_type and activity_name before
 * onCreate.
 */
package com.garvira.paisa;

public class Datacard__Recharge extends Postpaid {
    {
        operator_type = "3";
        activity_name = "datacard";
    }
}
