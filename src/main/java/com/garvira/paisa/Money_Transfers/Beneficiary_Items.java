/*
 * Plain holder for one saved beneficiary parsed from the beneficiary list JSON; it is Serializable
 * so it can travel in an intent extra, which is how Send_Money reads it back under "DATA".
 */
package com.garvira.paisa.Money_Transfers;

import java.io.Serializable;

public class Beneficiary_Items implements Serializable {
    /**
     * recepient_id is the value sent as beneficiary_id when a transfer is made; every field is
     * kept as the string received.
     */
    private String beneficiry_name, accountno, bank, ifsc, recepient_id, status;

    public String getBeneficiry_name() {
        return beneficiry_name;
    }

    public void setBeneficiry_name(String beneficiry_name) {
        this.beneficiry_name = beneficiry_name;
    }

    public String getAccountno() {
        return accountno;
    }

    public void setAccountno(String accountno) {
        this.accountno = accountno;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getIfsc() {
        return ifsc;
    }

    public void setIfsc(String ifsc) {
        this.ifsc = ifsc;
    }

    public String getRecepient_id() {
        return recepient_id;
    }

    public void setRecepient_id(String recepient_id) {
        this.recepient_id = recepient_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
