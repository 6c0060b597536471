/*
 * Pages through the intro slides in a ViewPager, with a dot row and a Next/Start button. The
 * adapter inflates one slide layout per position. A page change redraws the dots and sets the
 * button label. Skip, and Next on the last slide, both go through launchHomeScreen, which stores
 * the seen flag and replaces this activity with the dashboard.
 */
package com.dorsatia.withmusic;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dorsatia.withmusic.videoactivity.DashboardActivity;

/**
 * Pages the intro slides once; skip, or next on the last slide, stores PREFS/INTRO=1 and opens
 * the dashboard.
 */
public class IntroActivity extends AppCompatActivity {
    /**
     * The order here is the page order. Its length sets the page count, the number of dots and the
     * last-page check.
     */
    private final int[] layouts = {R.layout.slide1_layout, R.layout.slide2_layout, R.layout.slide3_layout};
    private ViewPager viewPager;
    private LinearLayout dotsLayout;
    private Button btnNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.intro_layout);
        viewPager = findViewById(R.id.view_pager);
        dotsLayout = findViewById(R.id.layoutDots);
        btnNext = findViewById(R.id.btn_next);
        viewPager.setAdapter(new PagerAdapter() {
            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View view = LayoutInflater.from(IntroActivity.this).inflate(layouts[position], container, false);
                // instantiateItem must add the view to the container itself. The returned view is
                // the key that isViewFromObject compares against.
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getCount() {
                return layouts.length;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                addBottomDots(position);
            }
        });
        // The page listener fires only on changes, so the dots for the first page are drawn here.
        addBottomDots(0);
        findViewById(R.id.btn_skip).setOnClickListener(v -> launchHomeScreen());
        btnNext.setOnClickListener(v -> {
            // For example, on page 1 next is 2, which is below 3, so the pager advances; on page 2
            // next is 3, so the dashboard opens.
            int next = viewPager.getCurrentItem() + 1;
            if (next < layouts.length) {
                viewPager.setCurrentItem(next);
            } else {
                launchHomeScreen();
            }
        });
    }

    private void addBottomDots(int currentPage) {
        // Cleared first, because the dots are rebuilt on every page change and would otherwise
        // pile up.
        dotsLayout.removeAllViews();
        for (int i = 0; i < layouts.length; i++) {
            TextView dot = new TextView(this);
            dot.setText("\u2022");
            dot.setTextSize(35);
            dot.setTextColor(ContextCompat.getColor(this, i == currentPage ? R.color.dot_active : R.color.dot_inactive));
            dotsLayout.addView(dot);
        }
        btnNext.setText(currentPage == layouts.length - 1 ? "Start" : "Next");
    }

    private void launchHomeScreen() {
        getSharedPreferences("PREFS", MODE_PRIVATE).edit().putInt("INTRO", 1).apply();
        startActivity(new Intent(this, DashboardActivity.class));
        // Finishing means Back from the dashboard does not return to the intro.
        finish();
    }
}
