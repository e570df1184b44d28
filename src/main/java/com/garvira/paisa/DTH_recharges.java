/*
 * Postpaid screen variant; the initializer overrides operator_type and activity_name before
 * onCreate runs.
 */
package com.garvira.paisa;

public class DTH_recharges extends Postpaid {
    {
        operator_type = "2";
        activity_name = "dth";
    }
}
