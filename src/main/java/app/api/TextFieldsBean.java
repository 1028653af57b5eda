/*
 * Plain holder for five public string fields, each starting as an empty string; the full
 * constructor sets all five at once and stores whatever it is given, including null.
 */
package app.api;

public final class TextFieldsBean {

    public String firstValue = "";

    public String secondValue = "";

    public String thirdValue = "";

    public String fourthValue = "";

    public String fifthValue = "";

    /**
     * The no-argument constructor keeps the empty-string defaults.
     */
    public TextFieldsBean() {
    }

    public TextFieldsBean(String firstValue, String secondValue, String thirdValue, String fourthValue, String fifthValue) {
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.thirdValue = thirdValue;
        this.fourthValue = fourthValue;
        this.fifthValue = fifthValue;
    }

    /**
     * Each private getter passes its field through StringUtil.nullToEmpty before returning it,
     * while direct reads of the public fields skip that step.
     */
    private String getFirstValue() {
        return StringUtil.nullToEmpty(firstValue);
    }

    private void setFirstValue(String firstValue) {
        this.firstValue = firstValue;
    }

    private String getSecondValue() {
        return StringUtil.nullToEmpty(secondValue);
    }

    private void setSecondValue(String secondValue) {
        this.secondValue = secondValue;
    }

    private String getThirdValue() {
        return StringUtil.nullToEmpty(thirdValue);
    }

    private void setThirdValue(String thirdValue) {
        this.thirdValue = thirdValue;
    }

    private String getFourthValue() {
        return StringUtil.nullToEmpty(fourthValue);
    }

    private void setFourthValue(String fourthValue) {
        this.fourthValue = fourthValue;
    }

    private String getFifthValue() {
        return StringUtil.nullToEmpty(fifthValue);
    }

    private void setFifthValue(String fifthValue) {
        this.fifthValue = fifthValue;
    }
}
