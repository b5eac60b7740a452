/*
 * Replacement for AppIntro 4.1.0's intro activity (its support-library chain cannot run here), on
 * androidx AppCompatActivity: it shows the added slides one at a time with one button
 * (android.R.id.button1) that moves to the next slide, or calls onDonePressed on the last one.
 * While the shown slide is an ISlidePolicy whose policy is not respected, it does not move on and
 * tells the slide instead. Permission results reach the shown slide.
 */
package com.github.paolorotolo.appintro;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public abstract class AppIntro extends AppCompatActivity {

    private final List<Fragment> slides = new ArrayList<>();
    private int currentSlide;
    private int containerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        FrameLayout container = new FrameLayout(this);
        containerId = View.generateViewId();
        container.setId(containerId);
        root.addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        // Unlike the library, there is no skip button and no swiping. Only this button changes the
        // slide.
        Button nextButton = new Button(this);
        nextButton.setId(android.R.id.button1);
        nextButton.setText(android.R.string.ok);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToNextSlide();
            }
        });
        root.addView(nextButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    public void addSlide(Fragment fragment) {
        slides.add(fragment);
        if (slides.size() == 1) {
            showSlide(0);
        }
    }

    /**
     * Called when the button is pressed on the last slide and its policy is respected.
     */
    public void onDonePressed(Fragment currentFragment) {
    }

    private void goToNextSlide() {
        if (slides.isEmpty()) {
            return;
        }
        Fragment slide = slides.get(currentSlide);
        if (slide instanceof ISlidePolicy && !((ISlidePolicy) slide).isPolicyRespected()) {
            ((ISlidePolicy) slide).onUserIllegallyRequestedNextPage();
            return;
        }
        if (currentSlide < slides.size() - 1) {
            showSlide(currentSlide + 1);
        } else {
            onDonePressed(slide);
        }
    }

    private void showSlide(int index) {
        currentSlide = index;
        getSupportFragmentManager().beginTransaction().replace(containerId, slides.get(index)).commit();
    }

    /**
     * A slide asks through the activity, so the result is handed on to the shown slide.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (!slides.isEmpty()) {
            slides.get(currentSlide).onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
