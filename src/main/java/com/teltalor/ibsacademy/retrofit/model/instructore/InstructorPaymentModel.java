/*
 * Describes one instructor payment that is built by hand through its constructor, with no Gson
 * annotations. It turns the numeric payment method into a readable label once, at construction.
 * Every field except that label has a matching getter and setter.
 */
package com.teltalor.ibsacademy.retrofit.model.instructore;

public class InstructorPaymentModel {
    int payment_id;
    int paymethodNumber;
    /**
     * The amount is kept as text, so any arithmetic needs the caller to parse it first.
     */
    String paymentAmount;
    String currency;
    String paymentDate;
    String paymentSlipURL;
    String paymentDetails;
    /**
     * Derived field with no setter. Only the constructor's switch fills it, and otherwise it stays
     * null.
     */
    String paymentMethod;

    public InstructorPaymentModel(int payment_id, int paymethodNumber, String paymentAmount, String currency, String paymentDate, String paymentSlipURL, String paymentDetails) {
        this.payment_id = payment_id;
        this.paymethodNumber = paymethodNumber;
        this.paymentAmount = paymentAmount;
        this.currency = currency;
        this.paymentDate = paymentDate;
        this.paymentSlipURL = paymentSlipURL;
        this.paymentDetails = paymentDetails;
        // Maps codes 1 to 7 to fixed labels, so 3 yields "Post Office Transfer" and 6 yields
        // "Vodafone Cash". Any other code, such as 0 or 8, matches no case and leaves
        // paymentMethod null, so callers that display it must handle null.
        switch (paymethodNumber) {
            case 1:
                paymentMethod= "Cash Payment"   ;
                break;
            case 2:
                paymentMethod= "Paying by Visa/Master Card";
                break;
            case 3:
                paymentMethod= "Post Office Transfer";
                break;
            case 4:
                paymentMethod= "Western Union Transfer";
                break;
            case 5:
                paymentMethod= "Bank Wire Transfer";
                break;
            case 6:
                paymentMethod= "Vodafone Cash";
                break;
            case 7:
                paymentMethod= "Rep. Collecting Man";
                break;

        }
    }

    public int getPayment_id() {
        return payment_id;
    }

    public void setPayment_id(int payment_id) {
        this.payment_id = payment_id;
    }

    public int getPaymethodNumber() {
        return paymethodNumber;
    }

    /**
     * Changing the code here does not rerun the switch, so getPaymentMethod keeps the label chosen
     * at construction. To get a matching label for a different code, construct a new object.
     */
    public void setPaymethodNumber(int paymethodNumber) {
        this.paymethodNumber = paymethodNumber;
    }

    public String getPaymentAmount() {
        return paymentAmount;
    }

    public void setPaymentAmount(String paymentAmount) {
        this.paymentAmount = paymentAmount;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getPaymentDate() {
        return paymentDate;
    }

    public void setPaymentDate(String paymentDate) {
        this.paymentDate = paymentDate;
    }

    public String getPaymentSlipURL() {
        return paymentSlipURL;
    }

    public void setPaymentSlipURL(String paymentSlipURL) {
        this.paymentSlipURL = paymentSlipURL;
    }

    public String getPaymentDetails() {
        return paymentDetails;
    }

    public void setPaymentDetails(String paymentDetails) {
        this.paymentDetails = paymentDetails;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

}
