/*
 * Static helpers for a health-record form app that check and clean up input text (numbers, phone
 * numbers, names, blood-pressure readings, dates), derive values from it (age in months, age
 * bands, BMI, pregnancy weeks, a due date) and generate identifier strings. The Android helpers
 * attach date pickers to text fields and build three screens: a full-screen register and service
 * chooser, a confirmation box, and a navigation drawer menu. show_services and navbar_treat share
 * state through Sessions keys. The chooser writes "registre", "service" and "date" to Sessions,
 * and later screens read them back. show_date_time writes "yyyy-MM-dd HH:mm:ss" text, which is the
 * form parse_date_time and in_24h read.
 */
package ci.sdigsante.libs;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import ci.sdigsante.Dashboard;
import ci.sdigsante.History;
import ci.sdigsante.Login;
import ci.sdigsante.R;
import ci.sdigsante.SdigACC;
import ci.sdigsante.SdigCC;
import ci.sdigsante.SdigCPN;
import ci.sdigsante.SdigCRO;
import ci.sdigsante.Search;
import ci.sdigsante.Settings;
import ci.sdigsante.SyncDatas;
import ci.sdigsante.bdd.Group;
import ci.sdigsante.bdd.me.Providers;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

/**
 * Almost every member is static; an instance is needed only for show_services, which calls the
 * private box-style helpers.
 */
public class Validators {
    private Context context;

    /**
     * Trims the text and turns a comma decimal separator into a dot, then accepts anything
     * Double.parseDouble accepts: "12,5" gives true, "" and "abc" give false, and "1e3" and "NaN"
     * also give true.
     */
    public static boolean check_number(String str) {
        if (str == null) {
            return false;
        }

        str = str.trim();

        if (str.isEmpty()) {
            return false;
        }

        str = str.replace(",", ".");

        try {
            Double.parseDouble(str);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Converts an age to months: the unit "Mois" returns the cleaned text as it is, and any other
     * non-blank unit is taken as years and multiplied by 12. Example: ("3", "Ans") gives "36".
     * ("2,5", "Ans") becomes "2.5", which Integer.parseInt rejects, so the result is "".
     */
    public static String get_month_by_age(String age, String age_unit) {
        if (age == null || age.trim().isEmpty()) return "";
        if (age_unit == null || age_unit.trim().isEmpty()) return "";

        age = age.trim().replace(",", ".").trim();

        // A month value is returned without being parsed, so ("2,5", "Mois") comes back as "2.5";
        // the age-band methods then reject it as a non-integer.
        if (age_unit.equals("Mois")) {
            return age;
        } else {
            try {
                int numberLong = Integer.parseInt(age);
                int result = numberLong * 12;
                return String.valueOf(result);
            } catch (NumberFormatException e) {
                return "";
            }

        }
    }

    /**
     * Maps an age in whole months to a general age band, using inclusive upper bounds. Example: 30
     * gives "24-59 mois", 109 gives "10-14 ans" and 600 gives "50 ans et plus". Blank text returns
     * "", and so does a decimal, because the comma becomes a dot and parseInt then fails. Zero and
     * negative values fall into "0-5 mois".
     */
    public static String tranche_age(String ageMonth) {
        if (ageMonth == null || ageMonth.trim().isEmpty()) return "";
        String cleanAge = ageMonth.trim().replace(",", ".");
        int ageEnMois;
        try {
            ageEnMois = Integer.parseInt(cleanAge);
        } catch (NumberFormatException e) {
            return "";
        }

        // Each branch is reached only when the age is above the previous bound, so the test order
        // sets the band limits.
        if (ageEnMois <= 5) {
            return "0-5 mois";
        } else if (ageEnMois <= 11) {
            return "6-11 mois";
        } else if (ageEnMois <= 23) {
            return "12-23 mois";
        } else if (ageEnMois <= 59) {
            return "24-59 mois";
        } else if (ageEnMois <= 108) { // 60 — 108
            return "5-9 ans";
        } else if (ageEnMois <= 168) { // 109 — 168
            return "10-14 ans";
        } else if (ageEnMois <= 298) { // 169 — 298
            return "15-24 ans";
        } else if (ageEnMois <= 588) { // 299 — 588
            return "25-49 ans";
        }else if (ageEnMois > 588) {
            return "50 ans et plus";
        } else {
            return "";
        }
    }

    /**
     * Retourne la tranche d'âge en fonction de l'âge en mois et du registre exclusif (CPN ou AC).
     *
     * @param ageMonthStr L'âge en mois (entier).
     * @param registre    Le code du registre sanitaire (e.g., "CPN", "AC", "CC").
     * @return Une chaîne représentant la tranche d'âge.
     */
    public static String trancheAge(String ageMonthStr, String registre) {
        // Blank input returns "" before the register is looked at.
        if (ageMonthStr == null || ageMonthStr.trim().isEmpty()) return "";

        int ageEnMois;
        try {
            // Nettoyage et conversion
            String cleanAge = ageMonthStr.trim().replace(",", ".");
            ageEnMois = Integer.parseInt(cleanAge);
        } catch (NumberFormatException e) {
            return "";
        }
        // Only "CPN" and "AC" switch to the trancheAge22 bands. Any other register, including
        // null, uses the general bands below, which are the same as in tranche_age. Example: 120
        // months gives "8-14 ans" with "CPN" but "10-14 ans" with "CC".
        if ("CPN".equals(registre) || "AC".equals(registre)) {
            return trancheAge22(ageEnMois);
        }

        if (ageEnMois <= 5) {
            return "0-5 mois"; // Moins de 6 mois

        } else if (ageEnMois <= 11) { // Nourrisson (6 mois à 11 mois)
            return "6-11 mois";

        } else if (ageEnMois <= 23) { // Enfant (12-23 mois)
            return "12-23 mois";
        } else if (ageEnMois <= 59) { // Jeune enfant (24-59 mois)
            return "24-59 mois";
        } else if (ageEnMois <= 108) { // Enfant âgé (5 - 9 ans)
            return "5-9 ans";
        } else if (ageEnMois <= 168) { // Adolescent (10 — 14 ans)
            return "10-14 ans";
        } else if (ageEnMois <= 298) { // Jeune adulte (15-24 ans)
            return "15-24 ans";
        } else if (ageEnMois <= 588) { // Adulte (25-49 ans)
            return "25-49 ans";
        } else if (ageEnMois > 588) { // Senior (50 ans et plus)
            return "50 ans et plus";
        } else {
            return "inactive";
        }
    }
    /**
     * Register-specific bands with inclusive upper bounds: 168 months is 14 years, 228 is 19 and
     * 288 is 24. Every value up to 168, including 0 and negatives, gives "8-14 ans". Example: 200
     * gives "15-19 ans", 250 gives "20-24 ans" and 589 gives "50 ans et plus".
     */
    public static String trancheAge22(int ageEnMois) {
        if (ageEnMois <= 168) {
            return "8-14 ans";
        }
        else if(ageEnMois <= 228){
            return "15-19 ans";
        }
        else if(ageEnMois <= 288){
            return "20-24 ans";
        }

        else if (ageEnMois <= 588) {
            return "25-49 ans";
        } else if (ageEnMois > 588) { // Senior (50 ans et plus)
            return "50 ans et plus";
        }else{
            return "ND";
        }

    }
    /**
     * Uses the same bands as trancheAge22 but takes text. Blank or non-integer text returns "" in
     * the same way as tranche_age.
     */
    public static String tranche_age2(String ageMonth) {
        if (ageMonth == null || ageMonth.trim().isEmpty()) return "";
        String cleanAge = ageMonth.trim().replace(",", ".");
        int ageEnMois;
        try {
            ageEnMois = Integer.parseInt(cleanAge);
        } catch (NumberFormatException e) {
            return "";
        }

        if (ageEnMois <= 168) { // Adolescent (8 — 14 ans)
            return "8-14 ans";
        }
        else if(ageEnMois <= 228){
            return "15-19 ans";
        }
        else if(ageEnMois <= 288){
            return "20-24 ans";
        }

        else if (ageEnMois <= 588) { // Adulte (25-49 ans)
            return "25-49 ans";
        } else if (ageEnMois > 588) { // Senior (50 ans et plus)
            return "50 ans et plus";
        } else {
            return "";
        }
    }

    /**
     * The "0.00" pattern always gives two decimals, rounding half-even by DecimalFormat's default.
     * The separator comes from the default locale and can be a comma, so callers that need a dot
     * must replace it, as calcul_imc does.
     */
    public static String format_decimal(double value) {
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(value);
    }

    /**
     * Computes weight divided by height squared and uses the numbers exactly as entered. Example:
     * ("70", "1,75") gives 70 / 3.0625 = 22.857…, returned as "22.86". A height entered as 175
     * gives 70 / 30625 ≈ 0.0023, returned as "0.00". Text that is not a number gives "".
     */
    public static String calcul_imc(String poids, String taille) {
        if (!check_number(poids) || !check_number(taille)) {
            return "";
        }
        poids = poids.replace(",", ".");
        taille = taille.replace(",", ".");
        double poids2 = Double.parseDouble(poids);
        double taille2 = Double.parseDouble(taille);

        // A zero weight or height returns "" before dividing; a zero height would otherwise give
        // an infinite result.
        if (taille2 == 0 || poids2 == 0) {
            return "";
        }
        double result = poids2 / (taille2 * taille2);
        // Puts back a dot in case the locale used in format_decimal produced a comma.
        return format_decimal(result).replace(",", ".");
    }

    /**
     * Accepts two numbers separated by "/", each with an optional decimal part after a dot or a
     * comma, and no spaces anywhere. "12/8" and "12,5/8" match, while "12 / 8" and "12/" do not.
     */
    public static boolean check_ta_format(String ta) {
        if (is_empty(ta)) return false;
        return ta.matches("^\\d+(?:[.,]\\d+)?/\\d+(?:[.,]\\d+)?$");
    }
    public static boolean is_empty(String value) {
        return value == null || value.trim().isEmpty();
    }
    /**
     * Requires at least two words separated by whitespace after trimming. "A B" gives true and "A"
     * gives false; tabs and repeated spaces count as a single separator.
     */
    public static boolean check_name(String name) {
        if (name == null) {
            return false;
        }
        name = name.trim();

        if (name.isEmpty()) {
            return false;
        }
        String[] arr = name.split("\\s+");

        return arr.length >= 2;
    }

    /**
     * Builds an identifier from 14 characters drawn with SecureRandom, followed by the current
     * epoch seconds. With a ten-digit epoch value the result is 24 characters long.
     */
    public static String getConsultation(){

        long epochSeconds = System.currentTimeMillis() / 1000;
        // The alphabet is 63 fixed characters followed by the epoch digits. The digits in the
        // timestamp therefore appear twice in the pool and are drawn more often than other
        // characters.
        String dataSet =  "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ-" +  epochSeconds;

        StringBuilder result = new StringBuilder();
        SecureRandom random = new SecureRandom();
        int datasetLen = dataSet.length();

        for (int i = 0; i < 14; i++) {
            int randomIndex = random.nextInt(datasetLen);
            result.append(dataSet.charAt(randomIndex));
        }

        return result.toString() + epochSeconds;
    }

    /**
     * Removes all spaces, then requires exactly ten digits starting with one of the six listed
     * two-digit prefixes. "07 12 34 56 78" gives true; "+225 0712345678" and "2250712345678" give
     * false.
     */
    public static boolean check_tel(String tel) {
        if (tel == null) return false;

        tel = tel.replace(" ", "").trim();
        if (tel.isEmpty()) return false;

        if (!tel.matches("\\d+")) {
            return false;
        }

        // The anchors and \d{8} make the length exactly ten, so longer numbers with a country code
        // are rejected.
        return tel.matches("^(05|01|07|27|25|21)\\d{8}$");
    }

    /**
     * Only surrounding whitespace is trimmed, unlike check_tel, so the value must be exactly 13
     * digits with no inner spaces.
     */
    public static boolean is_numerike(String numerike) {
        if (numerike == null) return false;

        numerike = numerike.trim();

        return numerike.matches("^\\d{13}$");
    }

    /**
     * Tries the patterns in order and returns true for the first one that parses the whole string.
     * A pattern with hours is parsed as a LocalDateTime and any other as a LocalDate, so date-only
     * text matches only date-only patterns. Example: "2024-03-15 08:30" matches the second
     * pattern, "15/03/2024" matches "dd/MM/yyyy", and "15-03-2024" matches none and gives false.
     */
    public static boolean check_date(String dateStr) {
        if (dateStr == null || dateStr.trim().isEmpty()) return false;

        String[] patterns = {
                "yyyy-MM-dd",
                "yyyy-MM-dd HH:mm",
                "yyyy-MM-dd HH:mm:ss",
                "yyyy-MM-dd'T'HH:mm",
                "yyyy-MM-dd'T'HH:mm:ss",
                "yyyyMMdd",
                "yyyyMMddHHmmss",
                "dd/MM/yyyy",
                "dd/MM/yyyy HH:mm",
                "dd/MM/yyyy HH:mm:ss"
        };

        for (String pattern : patterns) {
            try {
                DateTimeFormatter formatter = DateTimeFormatter.ofPattern(pattern);
                // Détection d'un format complet si on trouve "H"
                if(pattern.contains("H")) {
                    LocalDateTime.parse(dateStr, formatter);
                }else{
                    LocalDate.parse(dateStr, formatter);
                }
                return true; // format reconnu
            } catch (DateTimeParseException ignored) {}
            catch (Exception e){
                // Any exception other than a parse failure is printed to standard output with its
                // type, first stack frame and message, and the loop then tries the next pattern.
                StackTraceElement currentMethod = e.getStackTrace()[0];
                String info = e.getClass().getSimpleName()+" à "+currentMethod.getFileName()+":"+currentMethod.getLineNumber()+" → "+e.getMessage();
                System.out.println(info);
            }
        }

        return false;
    }
    /**
     * Parses the date with the same patterns as check_date and returns it plus 9 months and then 7
     * days, as "yyyy-MM-dd". Example: "2024-01-10" gives "2024-10-17". Blank or unrecognised input
     * returns null rather than "".
     */
    public static String predict_acc(String dateStr) {
        if (dateStr == null || dateStr.trim().isEmpty()) return null;

        String[] patterns = {
                "yyyy-MM-dd",
                "yyyy-MM-dd HH:mm",
                "yyyy-MM-dd HH:mm:ss",
                "yyyy-MM-dd'T'HH:mm",
                "yyyy-MM-dd'T'HH:mm:ss",
                "yyyyMMdd",
                "yyyyMMddHHmmss",
                "dd/MM/yyyy",
                "dd/MM/yyyy HH:mm",
                "dd/MM/yyyy HH:mm:ss"
        };

        LocalDate date = null;

        for (String pattern : patterns) {
            try {
                DateTimeFormatter formatter = DateTimeFormatter.ofPattern(pattern);

                if (pattern.contains("H")) {
                    date = LocalDateTime.parse(dateStr, formatter).toLocalDate();
                } else {
                    date = LocalDate.parse(dateStr, formatter);
                }

                // The first matching pattern wins, so a date-only pattern is used before any
                // date-time pattern could be tried.
                break; // si parsing réussi, on sort de la boucle
            } catch (DateTimeParseException ignored) {}
        }

        if (date == null) return null; // aucun format reconnu

        // Ajouter 9 mois + 7 jours
        LocalDate futureDate = date.plusMonths(9).plusDays(7);

        // plusMonths moves an out-of-range day to the month's last day before the 7 days are
        // added. Example: 2024-05-31 becomes 2025-02-28 and then 2025-03-07.
        return futureDate.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"));
    }

    /**
     * Accepts only "yyyy-MM-dd HH:mm:ss", the form written by show_date_time and get_date_time_en.
     * "2024-03-15 08:30" gives null, as do blank text and text that fails to parse.
     */
    public static LocalDateTime parse_date_time(String dt) {
        if (is_empty(dt)) {
            return null;
        }
        try {
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
            return LocalDateTime.parse(dt, formatter);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    /**
     * Counts the whole days from the given "yyyy-MM-dd" date to today and splits them into weeks
     * and leftover days. Example: 19 days gives "2 SA 5 jours" and 14 days gives "2 SA". A date
     * after today gives negative numbers, and unparseable text gives "".
     */
    public static String sa_init(String dateEuropeenne) {
        if (dateEuropeenne == null || dateEuropeenne.trim().isEmpty()) {
            return "";
        }

        try {
            // Parse la date au format "yyyy-MM-dd"
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
            LocalDate date = LocalDate.parse(dateEuropeenne, formatter);

            // Date actuelle
            LocalDate aujourdhui = LocalDate.now();

            // Période entre la date et aujourd'hui
            Period période = Period.between(date, aujourdhui);

            // Nombre de jours entre les deux dates
            long joursDiff = ChronoUnit.DAYS.between(date, aujourdhui);

            // Convertir les jours en semaines et jours restants
            int semaines = (int) (joursDiff / 7);
            // Integer division and remainder on the day count: 19 / 7 = 2 weeks and 19 % 7 = 5
            // days.
            int joursRestants = (int) (joursDiff % 7);

            // The plural "s" is added only for more than one day, so 15 days gives "2 SA 1 jour".
            if (joursRestants == 0) {
                return semaines + " SA";
            } else {
                return semaines + " SA " + joursRestants + " jour" + (joursRestants > 1 ? "s" : "");
            }

        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Like sa_init, but a partly completed week counts as a full one and no days are shown.
     * Example: 19 days gives 2 weeks plus 5 days, so "3 SA", while 14 days gives "2 SA". A
     * ParseException returns "".
     */
    public static String SA_init2(String dateCpn) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date d1 = sdf.parse(dateCpn);
            Date d2 = new Date();
            // Math.abs makes a date in the future count the same as a date the same distance in
            // the past.
            long diffInMillis = Math.abs(d2.getTime() - d1.getTime());
            // toDays truncates, so hours beyond the last full day are dropped before weeks are
            // counted.
            long days = TimeUnit.MILLISECONDS.toDays(diffInMillis);
            long weeks = days / 7;
            long remainingDays = days % 7;
            if (remainingDays == 0) {
                return weeks +" SA";
            } else {
                return (weeks+1) +" SA";
            }
        } catch (ParseException e) {
            return "";
        }
    }

    /**
     * Returns true for null and for text that is blank after trimming; "0" counts as a value, not
     * as empty.
     */
    public static boolean valueIsEmpty(String value) {
        if (value == null) {
            return true;
        }
        if(value.equals("0")) return  false;
        return value.trim().isEmpty();
    }

    /**
     * Compares with case-sensitive equals. A blank val never matches, even when "" is in the list,
     * and an empty list returns false.
     */
    public static boolean inArray(String val, String... statuts) {
        if(valueIsEmpty(val)) return  false;
        for (String s : statuts) {
            if (val.equals(s)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds "CPN" followed by 8 digits, 11 characters in all, from the current time and one
     * random digit.
     */
    public static String get_gestante() {
        String timestampMillis = String.valueOf(Instant.now().toEpochMilli());
        // Keeps the last eight digits of the millisecond timestamp; the random digit added next
        // makes nine characters.
        String timestampSeconds = timestampMillis.substring(timestampMillis.length() - 8);

        ThreadLocalRandom random = ThreadLocalRandom.current();
        int digit = random.nextInt(0, 10);

        String sequence = timestampSeconds;sequence = sequence+ digit;
        List<Character> chars = new ArrayList<>();
        for (char c : sequence.toCharArray()) {
            chars.add(c);
        }

        // The nine characters are put in random order, and the loop below keeps only the first
        // eight, so one of the nine is dropped at random.
        Collections.shuffle(chars);

        StringBuilder result = new StringBuilder();
        result.append("CPN");
        for (int i = 0; i < 8 && i < chars.size(); i++) {
            result.append(chars.get(i));
        }

        return result.toString();
    }




    /**
     * Expects a JSON array of integers. It returns true only if the array is non-empty and every
     * value is between 0 and 11 inclusive. "[0,3,11]" gives true; "[]", "[12]" and invalid JSON
     * give false.
     */
    public static boolean prescriptionsList(String el){
        try {
            Gson gson = new Gson();
            int[] array = gson.fromJson(el, int[].class);

            // A null result, such as from the JSON literal null, or an empty array falls through
            // to false.
            if (array != null && array.length!= 0) {
                return java.util.Arrays.stream(array).allMatch(x -> x >= 0 && x <= 11);
            }
        } catch (JsonSyntaxException ignored) {}
        return false;
    }

    /**
     * Turns a text field into a date picker: tapping it opens a dialog set to today, and the
     * chosen date replaces the field text as "yyyy-MM-dd".
     */
    public static void show_date(EditText date_input,Context c) {
        // Without focus, a tap does not open the keyboard and goes straight to the click listener.
        date_input.setFocusable(false);
        date_input.setOnClickListener(v -> {
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog datePickerDialog = new DatePickerDialog(
                    c,
                    (view, selectedYear, selectedMonth, selectedDay) -> {
                        // The picker's month starts at zero, hence the +1. Year 2024, month 2 and
                        // day 5 give "2024-03-05".
                        String dateSelectionnee = String.format("%04d-%02d-%02d", selectedYear, selectedMonth + 1, selectedDay);
                        date_input.setText(dateSelectionnee);
                    },
                    year, month, day
            );

            // Gestion de l'annulation
            datePickerDialog.setOnCancelListener(dialog -> date_input.setText(""));

            // The dialog opens on the current date each time, not on the date already in the
            // field. Cancelling it clears the field.
            datePickerDialog.show();
        });
    }

    /**
     * Turns a text field into a date-then-time picker that writes "yyyy-MM-dd HH:mm:ss".
     * Cancelling either dialog leaves the field as it was.
     */
    public static void show_date_time(EditText date_input, Context c) {
        date_input.setFocusable(false);
        date_input.setOnClickListener(v -> {
            // Date actuelle
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);

            // Heure actuelle
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);

            // --- DatePicker ---
            DatePickerDialog datePickerDialog = new DatePickerDialog(
                    c,
                    (view, selectedYear, selectedMonth, selectedDay) -> {

                        // --- TimePicker ---
                        TimePickerDialog timePickerDialog = new TimePickerDialog(
                                c,
                                (timeView, selectedHour, selectedMinute) -> {
                                    // Seconds are always ":00", so the text matches the pattern
                                    // read by parse_date_time and in_24h. Example: 2024-03-05 at
                                    // 14:07 gives "2024-03-05 14:07:00".
                                    String dateTime = String.format(
                                            "%04d-%02d-%02d %02d:%02d",
                                            selectedYear,
                                            selectedMonth + 1,
                                            selectedDay,
                                            selectedHour,
                                            selectedMinute
                                    )+":00";
                                    date_input.setText(dateTime);
                                },
                                hour,
                                minute,
                                true // 24h format
                        );

                        // The time dialog, in 24-hour mode, opens only after a date is chosen, and
                        // the date values are carried into its callback.
                        timePickerDialog.show();
                    },
                    year, month, day
            );

            datePickerDialog.show();
        });
    }

    /**
     * Shows a full-screen dialog in three steps. bloc1 picks a register from four boxes, bloc2
     * picks one service from the logged-in provider's list, and bloc3 offers patient search and
     * new-patient entry. Which step shows first depends on the Sessions keys "service_type",
     * "service" and "registre". Submitting in bloc2 stores the choices in Sessions.
     */
    public void show_services(Context context){

        Sessions sessions = new Sessions(context);
        Group db = new Group(context);

        LayoutInflater inflaterSalle = LayoutInflater.from(context);
        View viewServices = inflaterSalle.inflate(R.layout.services_list, null);

        RelativeLayout box1 = viewServices.findViewById(R.id.box1);
        RelativeLayout box2 = viewServices.findViewById(R.id.box2);
        RelativeLayout box3 = viewServices.findViewById(R.id.box3);
        RelativeLayout box4 = viewServices.findViewById(R.id.box4);
        RelativeLayout enregistrerNewPatient = viewServices.findViewById(R.id.enregistrer_new_patient);

        TextView title = viewServices.findViewById(R.id.title);
        ImageView goLeft = viewServices.findViewById(R.id.go_left);
        ImageView goLeft2 = viewServices.findViewById(R.id.go_left2);

        TextView choose = viewServices.findViewById(R.id.choose);
        TextView chooseLong = viewServices.findViewById(R.id.choose_long);

        List<RelativeLayout> boxes = Arrays.asList(box1, box2, box3, box4);

        // Holds the chosen register code, shared by the box listeners and btn1. It stays "" until
        // a box is tapped.
        AtomicReference<String> register = new AtomicReference<>("");
        int index = 0;
        for (RelativeLayout box : boxes) {
            int finalIndex = index;
            AtomicReference<String> finalRegister = register;
            // Each tap resets the style of all four boxes and highlights the tapped one, then sets
            // the code by position. Boxes 0 to 3 set "AC", "CC", "CPN" and "CRO".
            box.setOnClickListener(v -> {
                for (RelativeLayout b : boxes) {
                    resetBoxStyle(b,context);
                }
                selectBoxStyle(box,context);

                if (finalIndex == 0) {
                    finalRegister.set("AC");
                    choose.setText("SDIG AC");
                    chooseLong.setText("Accouchement");
                } else if (finalIndex == 1) {
                    finalRegister.set("CC");
                    choose.setText("SDIG CC");
                    chooseLong.setText("Consulation Curative");
                } else if (finalIndex == 2) {
                    finalRegister.set("CPN");
                    choose.setText("SDIG CPN");
                    chooseLong.setText("Consultation Pre-Natale");
                } else if (finalIndex == 3) {
                    finalRegister.set("CRO");
                    choose.setText("SDIG CRO");
                    chooseLong.setText("Compte Rendu Opératoire");
                }
            });

            index++;
        }

        LinearLayout bloc1 = viewServices.findViewById(R.id.bloc1);
        LinearLayout bloc2 = viewServices.findViewById(R.id.bloc2);
        LinearLayout bloc3 = viewServices.findViewById(R.id.bloc3);
        LinearLayout blocService = viewServices.findViewById(R.id.blocService);

        TextView btn1 = viewServices.findViewById(R.id.btn1);
        TextView btn2 = viewServices.findViewById(R.id.btn2);

        // With service_type "10", the dialog skips to bloc3 only if both service and registre are
        // set, meaning not "0". goLeft2 then lets the user go back to the service list.
        if (sessions.getSessions("service_type").equals("10")) {
            if (!sessions.getSessions("service").equals("0") && !sessions.getSessions("registre").equals("0")) {
                bloc1.setVisibility(View.GONE);
                bloc2.setVisibility(View.GONE);
                bloc3.setVisibility(View.VISIBLE);
                title.setText("Recherchez un patient");
                goLeft2.setVisibility(View.VISIBLE);
            }
        } else {
            // Any other service_type except "0" opens straight at bloc3, with no back arrow to the
            // service list.
            if (!sessions.getSessions("service_type").equals("0")) {
                bloc1.setVisibility(View.GONE);
                bloc2.setVisibility(View.GONE);
                bloc3.setVisibility(View.VISIBLE);
                title.setText("Recherchez un patient");
            }
        }

        EditText searchService = viewServices.findViewById(R.id.search_service);
        btn1.setOnClickListener(v -> {
            // AtomicReference.toString gives the held string, so "" means no register box has been
            // tapped yet.
            if(register.toString().equals("")) {
                ToastPerso.show(context,"Veuillez choisir un service avant de continuer !",Toast.LENGTH_LONG);
            }
            else{
                title.setText("Sélectionner un service");
                bloc1.setVisibility(View.GONE);
                bloc2.setVisibility(View.VISIBLE);
                goLeft.setVisibility(View.VISIBLE);
            }
        });

        goLeft.setOnClickListener(v -> {
            bloc1.setVisibility(View.VISIBLE);
            bloc2.setVisibility(View.GONE);
            goLeft.setVisibility(View.GONE);
        });

        goLeft2.setOnClickListener(v -> {
            bloc1.setVisibility(View.GONE);
            bloc2.setVisibility(View.VISIBLE);
            bloc3.setVisibility(View.GONE);
            goLeft.setVisibility(View.VISIBLE);
            goLeft2.setVisibility(View.GONE);
        });

        // A one-element array so that the listener code can overwrite the selected service name;
        // "" means no service is checked.
        String[] ss = {""};
        try {
            Gson gson = new Gson();
            // Rows are added when the callback runs, which can be after the dialog is shown. Only
            // the first provider whose matricule equals the session "matricule" is used. Its
            // services field must be a JSON array of objects, each with a "service" string.
            db.get_provider(new Group.Callback<List<Providers>>() {
                @Override
                public void onResult(List<Providers> result) {
                    for (Providers provider : result) {
                        if(!provider.matricule.equals(sessions.getSessions("matricule"))) {continue;}
                        JsonArray providerServices = gson.fromJson(provider.services, JsonArray.class);
                        int ii = 0;
                        for (JsonElement el : providerServices) {
                            JsonObject service = el.getAsJsonObject();

                            // Each row holds a TextView as child 0 and a CheckBox as child 1. The
                            // uncheck loop and the search filter read the children by these
                            // indices.
                            RelativeLayout serviceBox = new RelativeLayout(context);
                            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.MATCH_PARENT,
                                    (int) context.getResources().getDimension(R.dimen.dp_48)
                            );
                            serviceBox.setLayoutParams(param);

                            TextView serviceText = new TextView(context);
                            serviceText.setId(View.generateViewId());
                            serviceText.setText(service.get("service").getAsString());
                            serviceText.setTextSize(17);
                            serviceText.setTextColor(context.getColor(R.color.noir));
                            serviceText.setTypeface(ResourcesCompat.getFont(context, R.font.medium));

                            RelativeLayout.LayoutParams paramTxt = new RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                                    RelativeLayout.LayoutParams.WRAP_CONTENT
                            );
                            paramTxt.addRule(RelativeLayout.ALIGN_PARENT_START);
                            paramTxt.addRule(RelativeLayout.CENTER_IN_PARENT);
                            serviceText.setLayoutParams(paramTxt);

                            CheckBox radiobtn = new CheckBox(context);
                            radiobtn.setId(View.generateViewId());

                            RelativeLayout.LayoutParams radioBtnParam = new RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                                    RelativeLayout.LayoutParams.WRAP_CONTENT
                            );
                            radioBtnParam.addRule(RelativeLayout.ALIGN_PARENT_END);
                            radioBtnParam.addRule(RelativeLayout.CENTER_IN_PARENT);
                            radiobtn.setLayoutParams(radioBtnParam);

                            radiobtn.setText("");
                            // Records the row's position. It matches the row's index in
                            // blocService only while blocService holds just these generated rows.
                            int iii = ii;
                            radiobtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                    // Checking a row unchecks every other row, so the checkboxes
                                    // act as a single choice. Each of those unchecks runs this
                                    // listener with isChecked false.
                                    if (isChecked) {
                                        // Désactiver les autres cochés
                                        for (int i = 0; i < blocService.getChildCount(); i++) {
                                            if (i != iii) {
                                                RelativeLayout other = (RelativeLayout) blocService.getChildAt(i);
                                                CheckBox otherCheckBox = (CheckBox) other.getChildAt(1);
                                                otherCheckBox.setChecked(false);
                                            }
                                        }
                                        // Set after the loop: unchecking the previous box clears ss[0].
                                        ss[0] = service.get("service").getAsString();
                                    }else {
                                        ss[0] = "";
                                    }
                                }
                            });

                            serviceBox.addView(serviceText);
                            serviceBox.addView(radiobtn);

                            blocService.addView(serviceBox);
                            ii++;
                        }
                        // Stops after the matching provider, so a duplicate matricule later in the
                        // list is ignored.
                        break;
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) {
                    ToastPerso.show(context, throwable.toString(), Toast.LENGTH_LONG);
                }
            });
        }catch (Exception e) {

            ToastPerso.show(context, e.toString(), Toast.LENGTH_LONG);
        }

        // click to submit
        btn2.setOnClickListener(v -> {
            // btn2 needs a checked service. It then saves the register code, the service name and
            // today's date as "dd-MM-yyyy" (from get_date) to Sessions, and moves to bloc3.
            if(ss[0].isEmpty()){
                ToastPerso.show(context,"Veuillez sélectionner en service en cochant une case",Toast.LENGTH_LONG);
            }
            else{
                ToastPerso.show(context,"Registre et service selectionnés avec succès !",Toast.LENGTH_SHORT);
                sessions.setSessions("registre",register.toString());
                sessions.setSessions("service",ss[0]);
                sessions.setSessions("date",get_date());

                title.setText("Recherchez un patient");
                goLeft.setVisibility(View.GONE);
                bloc2.setVisibility(View.GONE);
                bloc3.setVisibility(View.VISIBLE);
            }
        });

        enregistrerNewPatient.setOnClickListener(v -> {
            Intent in = null;
            if (sessions.getSessions("registre").equals("AC")) {
                in = new Intent(context, SdigACC.class);
            } else if (sessions.getSessions("registre").equals("CC")) {
                in = new Intent(context, SdigCC.class);
            } else if (sessions.getSessions("registre").equals("CPN")) {
                in = new Intent(context, SdigCPN.class);
            } else if (sessions.getSessions("registre").equals("CRO")) {
                in = new Intent(context, SdigCRO.class);
            }

            if (in == null) {
                ToastPerso.show(context,"Une erreur s'est produite",Toast.LENGTH_LONG);return;
            }
            context.startActivity(in);
        });


        searchService.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The query and each service name are lower-cased and stripped of accents in the
                // same way, so "medecine" matches "Médecine".
                String query = s.toString().toLowerCase();

                query = java.text.Normalizer.normalize(query, java.text.Normalizer.Form.NFD)
                        .replaceAll("\\p{InCombiningDiacriticalMarks}+", "")
                        .toLowerCase(Locale.ROOT);

                for (int i = 0; i < blocService.getChildCount(); i++) {
                    RelativeLayout box = (RelativeLayout) blocService.getChildAt(i);
                    TextView textView = (TextView) box.getChildAt(0);
                    String serviceName = textView.getText().toString().toLowerCase();
                    serviceName = java.text.Normalizer.normalize(serviceName, java.text.Normalizer.Form.NFD)
                            .replaceAll("\\p{InCombiningDiacriticalMarks}+", "")
                            .toLowerCase(Locale.ROOT); // Normalisation de serviceName
                    // An empty query shows every row. Hidden rows keep their checked state, so a
                    // hidden service can still be the one submitted.
                    if (!serviceName.contains(query) && !query.equals("")) {
                        box.setVisibility(View.GONE);
                    } else {
                        box.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) { }
        });

        ImageView closeServices = viewServices.findViewById(R.id.close_services);
        AlertDialog.Builder alBuild = new AlertDialog.Builder(context,R.style.FullScreenDialog);
        alBuild.setView(viewServices);
        AlertDialog alert = alBuild.create();

        // Forces the dialog window to fill the screen, working with the full-screen style given to
        // the builder.
        alert.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
        // Afficher l'AlertDialog
        alert.show();

        // The status bar colour is set on the window after the dialog is shown.
        alert.getWindow().setStatusBarColor(Color.WHITE);

        // Picks the form activity from the register stored in Sessions; an unknown or unset
        // register shows an error toast and leaves the dialog open. Otherwise it resets the entry
        // keys for a new patient and sets the provider to the session matricule, then opens the
        // form and closes the dialog.
        enregistrerNewPatient.setOnClickListener(v -> {
            Intent in = null;
            if (sessions.getSessions("registre").equals("AC")) {
                in = new Intent(context, SdigACC.class);
            } else if (sessions.getSessions("registre").equals("CC")) {
                in = new Intent(context, SdigCC.class);
            } else if (sessions.getSessions("registre").equals("CPN")) {
                in = new Intent(context, SdigCPN.class);
            } else if (sessions.getSessions("registre").equals("CRO")) {
                in = new Intent(context, SdigCRO.class);
            }

            if (in == null) {
                ToastPerso.show(context,"Une erreur s'est produite",Toast.LENGTH_LONG);return;
            }


            sessions.setSessions("type_press","new");
            sessions.setSessions("partie_press","0");
            sessions.setSessions("patient_id","*");
            // "null" is stored as literal text, not as a null value.
            sessions.setSessions("visit_id","null");
            sessions.setSessions("provider_id",sessions.getSessions("matricule"));

            context.startActivity(in);
            alert.dismiss();
        });

        closeServices.setOnClickListener(v -> alert.dismiss());
    }
    /**
     * Returns 6 or 7, each with equal chance.
     */
    private static int getRandomLength(){
        int[] values = {6, 7};
        int randomIndex = new Random().nextInt(values.length);
        return values[randomIndex];
    }
    /**
     * Builds "P", then the last four digits of the epoch seconds, then 2 or 3 random characters
     * from the fixed set, then upper-cases everything. The result is 7 or 8 characters long; for
     * example, length 6 gives "P" plus 4 digits plus 2 characters.
     */
    public static String get_matricule_patient() {
        int randomLength = getRandomLength();
        long epochSeconds = System.currentTimeMillis() / 1000;
        String timestamp = String.valueOf(epochSeconds);
        String lastFourDigits = timestamp.substring(timestamp.length() - 4);
        String dataSet = "0153tuvw74CJKLM23GHI9AB4no3pqr6sNO7UV8W45ab9cdef0g8DE4F6X7Y8hijPQ2R4STklm24xyz67Z";

        StringBuilder result = new StringBuilder();
        SecureRandom random = new SecureRandom();
        int datasetLen = dataSet.length();
        // The random part fills the length left after the four timestamp digits: 6 - 4 = 2 or 7 -
        // 4 = 3 characters.
        for (int i = 0; i < randomLength - lastFourDigits.length(); i++) {
            int randomIndex = random.nextInt(datasetLen);
            result.append(dataSet.charAt(randomIndex));
        }
        String matricule = ("P"+lastFourDigits  + result);
        return matricule.toUpperCase();
    }

    /**
     * Shows a full-screen box with the given matricule. When stepParty2 is true, the title and
     * matricule are hidden, the finish icon is shown and the continue button stays visible.
     * Otherwise only the continue button is hidden.
     */
    public static void show_box(Context context, String matricule,boolean stepParty2) {
        Group db = new Group(context);
        Sessions sessions = new Sessions(context);

        LayoutInflater inflaterSalle = LayoutInflater.from(context);
        View viewServices = inflaterSalle.inflate(R.layout.show_box, null);

        TextView title = viewServices.findViewById(R.id.title);
        TextView matriculeTxt = viewServices.findViewById(R.id.matricule);
        RelativeLayout continuer = viewServices.findViewById(R.id.continuex);
        TextView close = viewServices.findViewById(R.id.close);
        ImageView iconFinish = viewServices.findViewById(R.id.icon_finish);

        matriculeTxt.setText(matricule);

        if(stepParty2) {
            title.setVisibility(View.GONE);
            iconFinish.setVisibility(View.VISIBLE);
            matriculeTxt.setVisibility(View.GONE);

            // The green colour is set on the title even though this branch hides it; it shows only
            // if the title is made visible later.
            title.setTextColor(context.getColor(R.color.vert));
        }
        else continuer.setVisibility(View.GONE);


        // Opens the Dashboard without dismissing this dialog or finishing the caller.
        continuer.setOnClickListener(v -> context.startActivity(new Intent(context, Dashboard.class)));

        AlertDialog.Builder alBuild = new AlertDialog.Builder(context,R.style.FullScreenDialox);
        alBuild.setView(viewServices);
        AlertDialog alert = alBuild.create();

        alert.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
        // Afficher l'AlertDialog
        alert.show();
        alert.getWindow().setStatusBarColor(Color.WHITE);

        close.setOnClickListener(v->{
            alert.dismiss();
        });

    }

    /**
     * Puts a register box back to its unselected style. Direct TextView children get black text
     * and the neutral background. Each LinearLayout child must hold only TextViews, or the cast
     * fails; its first line turns black and the rest grey. Other child types are left unchanged.
     */
    private void resetBoxStyle(RelativeLayout box,Context context) {
        box.setBackground(context.getDrawable(R.drawable.card_circle_2));
        for (int ii = 0; ii < box.getChildCount(); ii++) {
            View view = box.getChildAt(ii);
                if(view instanceof  TextView){
                    ((TextView) view).setTextColor(context.getColor(R.color.noir));
                    view.setBackground(context.getDrawable(R.drawable.card_circle_2));
                }
                else if(view instanceof  LinearLayout){
                    for(int iii = 0;iii<((LinearLayout) view).getChildCount();iii++){
                        TextView txt = (TextView) ((LinearLayout) view).getChildAt(iii);
                        txt.setTextColor((iii==0)?context.getColor(R.color.noir):context.getColor(R.color.gris));
                    }
                }
        }
    }

    /**
     * Styles the box as selected, with a blue background and white text for every TextView. The
     * same rule applies: every child of a LinearLayout must be a TextView.
     */
    private void selectBoxStyle(RelativeLayout box,Context context) {
        box.setBackground(context.getDrawable(R.drawable.btn_blue_bg));
        for (int ii = 0; ii < box.getChildCount(); ii++) {
            View view = box.getChildAt(ii);
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(context.getColor(R.color.white));
                view.setBackground(context.getDrawable(R.drawable.card_circle_blue));
            } else if (view instanceof LinearLayout) {
                for (int iii = 0; iii < ((LinearLayout) view).getChildCount(); iii++) {
                    TextView txt = (TextView) ((LinearLayout) view).getChildAt(iii);
                    txt.setTextColor(context.getColor(R.color.white));
                }
            }
        }
    }

    /**
     * Action 0 returns the notice for a provider who did not record the visit; any other value
     * returns the wrong-register notice.
     */
    public static String notice_visite(int action) {
        if(action==0) return "En tant que prestataire n'ayant pas enregistré cette visite, vous avez la possibilité de la visualiser, mais vous ne pouvez pas la modifier, car vous n'êtes pas l'auteur de la consultation.";
        else return "Vous pouvez visualiser cette visite, mais vous ne pouvez pas la modifier car votre registre actuel ne le permet pas. Pour effectuer une modification, sélectionnez d'abord le registre approprié en cliquant sur 'Sélectionner une option', puis choisissez le registre et votre service, ou cliquez directement sur le bouton 'Sélectionner un registre et votre service'.";
    }

    /**
     * shortName must not be null. The four codes are the ones set in show_services, and any other
     * code returns "".
     */
    public static String get_current_service(String shortName) {
        if (shortName.equals("AC")) return "SDIG AC ( Accouchement )";
        else if (shortName.equals("CC")) return "SDIG CC ( Consultation Curative )";
        else if (shortName.equals("CRO")) return "SDIG CRO ( Compte Rendu Opératoire )";
        else if (shortName.equals("CPN")) return "SDIG CPN ( Consultation Pre-Natale )";
        return "";
    }

    /**
     * Today's date as "dd-MM-yyyy", the form stored under the session key "date"; get_date_en
     * gives "yyyy-MM-dd" instead.
     */
    public static String get_date() {
        LocalDate date = LocalDate.now();
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("dd-MM-yyyy");
        return date.format(formatter);
    }

    /**
     * Splits at the first run of whitespace only. "A B C" gives nom "A" and prenoms "B C", and a
     * single word gives prenoms "". Blank input gives nom "", because splitting "" returns one
     * empty part. The input must not be null.
     */
    public static Map<String, String> decouper_nom_prenoms(String nomComplet) {
        String[] parties = nomComplet.trim().split("\\s+", 2);
        Map<String, String> result = new HashMap<>();
        if (parties.length > 0) result.put("nom", parties[0]);
        if (parties.length > 1) result.put("prenoms", parties[1]);
        else result.put("prenoms", "");
        return result;
    }

    /**
     * Wires the drawer header's menu items. The value of from marks the current screen: that item
     * only closes the drawer, while the others start their activity. Only "dashboard" colours its
     * indicator line, and an unrecognised from leaves no item that only closes the drawer. Sync
     * and logout behave the same on every screen.
     */
    public static void navbar_treat(Context cc, NavigationView navigationView, DrawerLayout drawerLayout, String from) {
        View headerView = navigationView.getHeaderView(0);
        Sessions sessions = new Sessions(cc);

        ImageView close = headerView.findViewById(R.id.close);
        // Traiter le cliqie aur le bouton close
        close.setOnClickListener( v-> {
            drawerLayout.closeDrawer(GravityCompat.END);
        });

        LinearLayout dashboard = headerView.findViewById(R.id.dashboard);
        TextView dashboard_line = headerView.findViewById(R.id.dashboard_line);

        LinearLayout recherche = headerView.findViewById(R.id.recherche);
        TextView recherche_line = headerView.findViewById(R.id.recherche_line);

        LinearLayout history = headerView.findViewById(R.id.history);
        TextView history_line = headerView.findViewById(R.id.history_line);

        LinearLayout setting = headerView.findViewById(R.id.setting);
        TextView setting_line = headerView.findViewById(R.id.setting_line);


        LinearLayout logout = headerView.findViewById(R.id.logout);
        TextView logout_line = headerView.findViewById(R.id.logout_line);

        LinearLayout async = headerView.findViewById(R.id.async);
        TextView async_line = headerView.findViewById(R.id.async_line);

        async.setOnClickListener(v->{
            cc.startActivity(new Intent(cc, SyncDatas.class));
            if(cc instanceof  Activity){
            }
        });

        logout.setOnClickListener(v->{
            // Clears every session key before opening Login, then finishes the calling Activity if
            // the context is one.
            sessions.clearSessions();
            cc.startActivity(new Intent(cc, Login.class));
            if(cc instanceof  Activity){
                ((Activity) cc).finish();
            }
        });

        if(from.equals("dashboard")) {
            dashboard_line.setBackgroundColor(ContextCompat.getColor(cc,R.color.bleu));

            dashboard.setOnClickListener(v->{
                drawerLayout.closeDrawer(GravityCompat.END);
            });

            recherche.setOnClickListener(v->{
                // Search is always started with an empty "identifiant" extra.
                Intent in = new Intent(cc,Search.class);
                in.putExtra("identifiant","");
                cc.startActivity(in);
                if(cc instanceof  Activity){
                }
            });

            history.setOnClickListener(v->{
                cc.startActivity(new Intent(cc, History.class));
                if(cc instanceof  Activity){
                }
            });

            setting.setOnClickListener(v->{
                cc.startActivity(new Intent(cc, Settings.class));
                if(cc instanceof  Activity){
                }
            });

            // Sets the logout listener again with the same behaviour as the one set above.
            logout.setOnClickListener(v->{
                sessions.clearSessions();
                cc.startActivity(new Intent(cc, Login.class));
                if(cc instanceof  Activity){
                    ((Activity) cc).finish();
                }
            });

        } else if (from.equals("search")) {
            dashboard.setOnClickListener(v->{
                // From the search screen, the Dashboard is also given an empty "identifiant"
                // extra; the other branches start it without extras.
                Intent in = new Intent(cc,Dashboard.class);
                in.putExtra("identifiant","");
                cc.startActivity(in);
                if(cc instanceof  Activity){
                }
            });

            recherche.setOnClickListener(v->{
                drawerLayout.closeDrawer(GravityCompat.END);
            });

            history.setOnClickListener(v->{
                cc.startActivity(new Intent(cc, History.class));
                if(cc instanceof  Activity){
                }
            });

            setting.setOnClickListener(v->{
                cc.startActivity(new Intent(cc, Settings.class));
                if(cc instanceof  Activity){
                }
            });

        }
        else if (from.equals("history")) {
            dashboard.setOnClickListener(v->{
                cc.startActivity(new Intent(cc, Dashboard.class));
                if(cc instanceof  Activity){
                }
            });

            history.setOnClickListener(v->{
                drawerLayout.closeDrawer(GravityCompat.END);
            });

            recherche.setOnClickListener(v->{
                Intent in = new Intent(cc,Search.class);
                in.putExtra("identifiant","");
                cc.startActivity(in);
                if(cc instanceof  Activity){
                }
            });

            setting.setOnClickListener(v->{
                cc.startActivity(new Intent(cc, Settings.class));
                if(cc instanceof  Activity){
                }
            });


        }
        else if (from.equals("settings")) {
            dashboard.setOnClickListener(v->{
                cc.startActivity(new Intent(cc, Dashboard.class));
                if(cc instanceof  Activity){
                }
            });

            setting.setOnClickListener(v->{
                drawerLayout.closeDrawer(GravityCompat.END);
            });

            recherche.setOnClickListener(v->{
                Intent in = new Intent(cc,Search.class);
                in.putExtra("identifiant","");
                cc.startActivity(in);
                if(cc instanceof  Activity){
                }
            });

            history.setOnClickListener(v->{
                cc.startActivity(new Intent(cc, History.class));
                if(cc instanceof  Activity){
                }
            });

        }
        else {
            dashboard.setOnClickListener(v->{
                cc.startActivity(new Intent(cc, Dashboard.class));
                if(cc instanceof  Activity){
                }
            });
            history.setOnClickListener(v->{
                cc.startActivity(new Intent(cc, History.class));
                if(cc instanceof  Activity){
                }
            });

            recherche.setOnClickListener(v->{
                Intent in = new Intent(cc,Search.class);
                in.putExtra("identifiant","");
                cc.startActivity(in);
                if(cc instanceof  Activity){
                }
            });

            setting.setOnClickListener(v->{
                cc.startActivity(new Intent(cc, Settings.class));
                if(cc instanceof  Activity){
                }
            });
        }
    }

    /**
     * One shared Gson instance; Gson objects can be shared across threads.
     */
    private static final Gson gson = new Gson();

    /**
     * True only when the key holds a string whose text is itself a JSON object. Example:
     * {"k":"{\"a\":1}"} gives true. {"k":"[1]"} gives false, and {"k":{"a":1}} also gives false,
     * because getAsString throws on an object and the exception is caught.
     */
    public static boolean isJsonObjectString(JsonObject obj, String key) {
        if (obj == null || !obj.has(key) || obj.get(key).isJsonNull()) {
            return false;
        }
        try {
            String value = obj.get(key).getAsString();
            if (value == null || value.isEmpty()) {
                return false;
            }
            JsonElement element = gson.fromJson(value, JsonElement.class);
            return element != null && element.isJsonObject();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Lists the files ending in ".jpg" in the ".hidden_images" folder of the app's external files
     * directory. The suffix check is case-sensitive.
     */
    public static File[] getHiddenImages(Context context) {
        File dir = new File(context.getExternalFilesDir(null), ".hidden_images");
        if (dir.exists() && dir.isDirectory()) {
            // File.listFiles can return null if the folder cannot be read, so callers should
            // handle null as well as an empty array.
            return dir.listFiles((d, name) -> name.endsWith(".jpg"));
        }
        return new File[0]; // vide si aucun dossier
    }

    /**
     * Today's date as "yyyy-MM-dd".
     */
    public static String get_date_en() {
        LocalDate date = LocalDate.now();
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
        return date.format(formatter);
    }

    /**
     * The current local date and time as "yyyy-MM-dd HH:mm:ss", the same form show_date_time
     * writes.
     */
    public static String get_date_time_en() {
        LocalDateTime dateTime = LocalDateTime.now(); // date + heure actuelles
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        return dateTime.format(formatter);
    }

    /**
     * True when the date-time, with or without seconds, lies between 24 hours ago and now, both
     * ends included. Example: at 2024-05-02 10:00, "2024-05-01 10:00" is exactly 24 hours back and
     * gives true, while "2024-05-01 09:59:59" and any future time give false. Null or unparseable
     * input returns false.
     */
    public static boolean in_24h(String dt) {

        try {
            // Liste des formats possibles
            List<String> patterns = List.of(
                    "yyyy-MM-dd HH:mm:ss",
                    "yyyy-MM-dd HH:mm"
            );

            LocalDateTime date = null;

            for (String pattern : patterns) {
                try {
                    DateTimeFormatter formatter = DateTimeFormatter.ofPattern(pattern);
                    date = LocalDateTime.parse(dt, formatter);
                    break; // si parsing réussi, on sort
                } catch (DateTimeParseException ignored) {
                    // On continue d’essayer les autres formats
                }
            }

            if (date == null) {
                return false; // format non reconnu
            }

            LocalDateTime now = LocalDateTime.now();

            // date comprise entre now-24h et now ?
            Duration diff = Duration.between(date, now);
            // A negative duration means the date is in the future; compareTo <= 0 keeps exactly 24
            // hours inside the window.
            return !diff.isNegative() && diff.compareTo(Duration.ofHours(24)) <= 0;
        } catch (Exception e) {
            return false;
        }
    }




    /**
     * Starts the target activity with NEW_TASK and CLEAR_TOP flags. If the target is already in
     * the task, the activities above it are closed. The calling activity is not finished here.
     */
    public static void goOnBack(Activity activity, Class<?> targetActivity) {
        Intent intent = new Intent(activity, targetActivity);

        // Nouvelle tâche et suppression des activités au-dessus de la cible dans la pile
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        activity.startActivity(intent);
    }
}
