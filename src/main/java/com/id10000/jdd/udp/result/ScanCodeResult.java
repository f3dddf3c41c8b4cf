/*
 * Holds a nickname and a qrcode string as private fields, with a getter and setter for each and no
 * validation.
 */
package com.id10000.jdd.udp.result;

public class ScanCodeResult {

    private String nick_name;
    private String qrcode;

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getQrcode() {
        return qrcode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }
}
