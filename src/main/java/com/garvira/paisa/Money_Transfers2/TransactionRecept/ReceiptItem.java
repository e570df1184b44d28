/*
 * String-only holder for one receipt line read by ReceiptCardAdapter; values are stored and
 * returned unchanged, leaving labels such as "Amount : " to the adapter.
 */
package com.garvira.paisa.Money_Transfers2.TransactionRecept;

public class ReceiptItem {
    /**
     * A field left unset is null, which the adapter's string joining shows as "null" after its
     * label.
     */
    private String receipt_id, receipt_bank_ref, receipt_amount, receipt_status;

    public String getReceipt_id() {
        return receipt_id;
    }

    public void setReceipt_id(String receipt_id) {
        this.receipt_id = receipt_id;
    }

    public String getReceipt_bank_ref() {
        return receipt_bank_ref;
    }

    public void setReceipt_bank_ref(String receipt_bank_ref) {
        this.receipt_bank_ref = receipt_bank_ref;
    }

    public String getReceipt_amount() {
        return receipt_amount;
    }

    public void setReceipt_amount(String receipt_amount) {
        this.receipt_amount = receipt_amount;
    }

    public String getReceipt_status() {
        return receipt_status;
    }

    public void setReceipt_status(String receipt_status) {
        this.receipt_status = receipt_status;
    }
}
