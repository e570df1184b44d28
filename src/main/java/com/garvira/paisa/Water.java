package com.garvira.paisa;

public class Water extends Postpaid {
    {
        operator_type = "8";
        activity_name = "water";
    }
}
