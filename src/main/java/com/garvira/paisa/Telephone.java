package com.garvira.paisa;

public class Telephone extends Postpaid {
    {
        operator_type = "6";
        activity_name = "telephone";
    }
}
