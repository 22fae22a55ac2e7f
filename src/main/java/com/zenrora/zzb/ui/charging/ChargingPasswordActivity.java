/*
 * Shows the charging password and remaining charging time for a line whose LineInfoBean arrives as
 * the "LineInfoBean" intent extra. initViews draws the starting time once, then posts a runnable
 * that starts a one-second CountDownTimer; each tick reformats the time through formatTime and
 * buildTimeText. The password is split into one string per character and shown in a grid with one
 * column per character. onDestroy removes the pending runnable and cancels the timer, so no tick
 * writes to the views after the screen is gone.
 */
package com.zenrora.zzb.ui.charging;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.solvorio.utils.ResUtil;

import com.zenrora.faceRecognition.R;
import com.zenrora.app.common.HeaderActivity;
import com.zenrora.zzb.net.entry.LineInfoBean;
import com.zhouyou.http.EasyHttp;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class ChargingPasswordActivity extends HeaderActivity {
    private RecyclerView recycler;
    private TextView chargingTimeView;
    private SimpleDateFormat dateFormat;
    Runnable timerRunnable;

    private ChargingPsdAdapter psdAdapter;
    public Handler handler = new Handler();
    CountDownTimer countDownTimer = null;

    /**
     * Colours the formatted string red from the first occurrence of the time text to its end. The
     * string resource must contain the time text: otherwise indexOf returns -1 and setSpan rejects
     * the range.
     */
    private SpannableString buildTimeText(String surplusTimeText) {
        String rawText = ResUtil.getString(R.string.charging_time, surplusTimeText);
        SpannableString spannable = new SpannableString(rawText);
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#EF1616")), rawText.indexOf(surplusTimeText), rawText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * Formats a duration as a clock time. With the zone fixed to GMT the epoch offset is zero, so
     * 3725000 ms becomes 01:02:05. HH runs from 0 to 23, so a duration of a day or more shows only
     * the part beyond whole days. The formatter is created on first use and then reused.
     */
    private String formatTime(long millisUntilFinished) {
        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
            dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        }
        return dateFormat.format(new Date(millisUntilFinished));
    }

    private void initViews() {
        LineInfoBean.RspBody lineInfo = (LineInfoBean.RspBody) getIntent().getSerializableExtra("LineInfoBean");
        setHeader("扫码充电", true);
        recycler = find(R.id.psd_recycler);
        chargingTimeView = find(R.id.charging_time);

        String surplusTimeText = formatTime(lineInfo.getSurplusTime() * 1000);
        chargingTimeView.setText(buildTimeText(surplusTimeText));
        chargingTimeView.setMovementMethod(LinkMovementMethod.getInstance());
        timerRunnable = new Runnable() {
            @Override
            public void run() {
                // The line's surplus time is multiplied by 1000 because the timer works in
                // milliseconds. The timer runs one millisecond past that and ticks every second,
                // and each tick replaces the text with the newly formatted remainder.
                countDownTimer = new CountDownTimer(lineInfo.getSurplusTime() * 1000 + 1,
                        1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        String surplusTimeText = formatTime(millisUntilFinished);
                        chargingTimeView.setText(buildTimeText(surplusTimeText));
                        chargingTimeView.setMovementMethod(LinkMovementMethod.getInstance());
                    }

                    @Override
                    public void onFinish() {

                    }
                }.start();
            }
        };

        handler.post(timerRunnable);
        // One grid column per password character keeps all the characters in a single row. An
        // empty password would give a span count of 0, which GridLayoutManager rejects.
        recycler.setLayoutManager(new GridLayoutManager(
                EasyHttp.getContext(),
                lineInfo.getPassword().length()));
        psdAdapter = new ChargingPsdAdapter();
        recycler.setAdapter(psdAdapter);
        char[] passwordChars = lineInfo.getPassword().toCharArray();
        List<String> cells = new ArrayList<>();
        for (char passwordChar : passwordChars) {
            cells.add(passwordChar + "");
        }
        psdAdapter.replaceData(cells);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charg_password);
        initViews();
    }

    @Override
    protected void onDestroy() {
        try {
            handler.removeCallbacks(timerRunnable);
            handler = null;
            if (countDownTimer != null) countDownTimer.cancel();
        } catch (Exception e) {
        }
        super.onDestroy();
    }
}
