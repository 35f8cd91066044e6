/*
 * One tip record as received; TipFragment shows its fields, and a score of 0, 1 or -1 picks the
 * result icon.
 */
package com.drarodex.dto.models;

import java.util.Date;

public class Tip extends BaseModel {
    public String home;
    public String away;
    public String league_name;
    public String league_short_name;
    public String league_flag;
    public int league_id;
    public double odds;
    public String tip;
    public int score;
    public Date date_of_game;
}
