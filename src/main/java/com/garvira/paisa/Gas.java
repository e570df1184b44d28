/*
 * Postpaid screen variant; the initializer replaces operator_type and activity_name before
 * onCreate runs.
 */
package com.garvira.paisa;

public class Gas extends Postpaid {
    {
        operator_type = "7";
        activity_name = "gas";
    }
}
