/*
 * One page of tips; TipFragment appends data when result is true and keeps current_page for the
 * next request.
 */
package com.drarodex.dto.responses;

import com.drarodex.dto.models.Tip;

import java.util.ArrayList;
import java.util.List;

public class GetTipResponse {
    public List<Tip> data = new ArrayList<>();
    public int current_page;
    public int last_page;
    public String next_page_url;
    public String prev_page_url;
    public int total;
    public boolean result;
}
