/*
 * Replacement for AppIntro 4.1.0's AppIntroBaseFragment (its support-library chain cannot run
 * here), on androidx Fragment: a slide that inflates the subclass's layout and fills its views
 * "title", "description", "image" and "main" from the arguments the slide sets.
 */
package com.github.paolorotolo.appintro;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public abstract class AppIntroBaseFragment extends Fragment {

    protected static final String ARG_TITLE = "title";
    protected static final String ARG_TITLE_TYPEFACE = "title_typeface";
    protected static final String ARG_DESC = "desc";
    protected static final String ARG_DESC_TYPEFACE = "desc_typeface";
    protected static final String ARG_DRAWABLE = "drawable";
    protected static final String ARG_BG_COLOR = "bg_color";
    protected static final String ARG_TITLE_COLOR = "title_color";
    protected static final String ARG_DESC_COLOR = "desc_color";

    protected abstract int getLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        setText(view, "title", args.getString(ARG_TITLE), args.getString(ARG_TITLE_TYPEFACE), args.getInt(ARG_TITLE_COLOR));
        setText(view, "description", args.getString(ARG_DESC), args.getString(ARG_DESC_TYPEFACE), args.getInt(ARG_DESC_COLOR));
        ImageView image = view.findViewById(getId("image"));
        if (image != null && args.getInt(ARG_DRAWABLE) != 0) {
            image.setImageResource(args.getInt(ARG_DRAWABLE));
        }
        View main = view.findViewById(getId("main"));
        if (main != null) {
            main.setBackgroundColor(args.getInt(ARG_BG_COLOR));
        }
        return view;
    }

    /**
     * A colour of 0 (transparent) and a null typeface leave the layout's own.
     */
    private void setText(View view, String idName, String text, String typeface, int color) {
        TextView textView = view.findViewById(getId(idName));
        if (textView == null) {
            return;
        }
        textView.setText(text);
        if (color != 0) {
            textView.setTextColor(color);
        }
        if (typeface != null) {
            textView.setTypeface(Typeface.createFromAsset(requireContext().getAssets(), typeface));
        }
    }

    /**
     * The layout is the app's, so its ids are looked up in the app's package.
     */
    private int getId(String name) {
        return getResources().getIdentifier(name, "id", requireContext().getPackageName());
    }
}
