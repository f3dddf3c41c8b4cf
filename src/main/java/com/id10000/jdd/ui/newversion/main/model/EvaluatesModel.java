/*
 * One rating entry: level, level text, score, title and type, all strings.
 */
package com.id10000.jdd.ui.newversion.main.model;

import java.io.Serializable;

public class EvaluatesModel implements Serializable {
    public String level;
    public String levelText;
    public String score;
    public String title;
    public String type;
}
