/*
 * Serializable record with a long id and int type, class and pay-state codes, while amounts, ids
 * and time stay unparsed Strings.
 */
package com.id10000.jdd.ui.newversion.user.model;

import java.io.Serializable;

public class Withdrawal implements Serializable {
    public long id;
    public int type;
    public int class_type;
    public int pay_state;
    public String uid;
    public String remark;
    public String class_name;
    public String amount;
    public String after_amount;
    public String target_id;
    public String ctime;
}
