/*
 * Checks that a Gson made from App's builder reads both date fields of a Tip when they are written
 * in the API's form. It also checks that a date in another form is rejected with
 * JsonParseException.
 */
package com.drarodex.drarodex.helpers;

import com.drarodex.dto.models.Tip;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.GregorianCalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class GsonDateFormatterTest {

    @Test
    public void readsApiDatesAndRefusesOthers() {
        // Using the app's own builder means the test also covers how GsonDateFormatter is
        // registered there, not only the class itself.
        Gson gson = ((App) RuntimeEnvironment.getApplication()).getGsonBuilder().create();
        Tip tip = gson.fromJson("{\"date_of_game\":\"2026-05-01 14:30:00\",\"created_at\":\"2026-01-05 10:00:00\"}", Tip.class);
        assertEquals(new GregorianCalendar(2026, Calendar.MAY, 1, 14, 30).getTime(), tip.date_of_game);
        assertEquals(new GregorianCalendar(2026, Calendar.JANUARY, 5, 10, 0).getTime(), tip.created_at);
        try {
            // A date written with slashes fails App.dateFormat's parse. GsonDateFormatter wraps
            // that ParseException in a JsonParseException, so fail() is never reached.
            gson.fromJson("{\"date_of_game\":\"01/05/2026\"}", Tip.class);
            fail();
        } catch (JsonParseException expected) {
        }
    }
}
