/*
 * Carries the text, logo, button styling, gold amounts and closing rules for one popup as private
 * fields behind getters and setters, with no validation and no derived values. Values are stored
 * exactly as given, so a null string or a zero int means the setter was never called or was given
 * that value.
 */
package com.syvetor.basis.componentprovider.syh.bean;

public class PopupConfig {
    private String title;
    private String subTitle;
    private String titleLogo;
    private int titleLogoAnim;
    // 顶部按钮文案
    private String btnTopText;
    // 顶部按钮tag文案
    private String btnTopTagText;
    // 顶部按钮颜色
    private String btnTopColor;
    // 底部按钮文案
    private String btnBottomText;

    private int addGold;
    private String adPosition;
    /**
     * Stored without range checks, so a negative value passes through to whoever reads it.
     */
    private int delayCloseSecond;
    /**
     * Kept as a string beside the int currentGold; the two are set independently and nothing here
     * keeps them consistent.
     */
    private String currentGoldToMoney;
    private int currentGold;
    /**
     * An int rather than a boolean, so callers decide which values count as closable; the default
     * is 0.
     */
    private int canClose;

    /**
     * Holds int flag constants; only FLAG_ENABLED, valued 1, is defined, and nothing in this class
     * compares a field against it.
     */
    public interface PopupFlags {

        int FLAG_ENABLED = 1;
    }
    public void setTitleLogo(String titleLogo) {
        this.titleLogo = titleLogo;
    }

    public String getBtnBottomText() {
        return btnBottomText;
    }

    public void setBtnTopTagText(String btnTopTagText) {
        this.btnTopTagText = btnTopTagText;
    }
    public void setBtnTopColor(String btnTopColor) {
        this.btnTopColor = btnTopColor;
    }

    public int getDelayCloseSecond() {
        return delayCloseSecond;
    }

    public String getCurrentGoldToMoney() {
        return currentGoldToMoney;
    }

    public void setDelayCloseSecond(int delayCloseSecond) {
        this.delayCloseSecond = delayCloseSecond;
    }

    public String getAdPosition() {
        return adPosition;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String    getBtnTopColor() {
        return btnTopColor;
    }
    public void setBtnBottomText(String btnBottomText) {
        this.btnBottomText = btnBottomText;
    }
    public int getCurrentGold() {
        return currentGold;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setTitleLogoAnim(int titleLogoAnim) {
        this.titleLogoAnim = titleLogoAnim;
    }

    public void setCurrentGoldToMoney(String currentGoldToMoney) {
        this.currentGoldToMoney = currentGoldToMoney;
    }

    public String getTitleLogo() {
        return titleLogo;
    }

    public void setCanClose(int canClose) {
        this.canClose = canClose;
    }
    public void setAddGold(int addGold) {
        this.addGold = addGold;
    }

    public int getTitleLogoAnim() {
        return titleLogoAnim;
    }

    public String getBtnTopTagText() {
        return btnTopTagText;
    }

    public String getTitle() {
        return title;
    }

    public int getCanClose() {
        return canClose;
    }
    public void setAdPosition(String adPosition) {
        this.adPosition = adPosition;
    }

    public void setBtnTopText(String btnTopText) {
        this.btnTopText = btnTopText;
    }
    public String getBtnTopText() {
        return btnTopText;
    }
    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }
    public int getAddGold() {
        return addGold;
    }

    public void setCurrentGold(int currentGold) {
        this.currentGold = currentGold;
    }
}
