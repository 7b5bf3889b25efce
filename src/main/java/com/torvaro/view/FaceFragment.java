/*
 * Builds the emoji panel entirely in code. A static table holds one face string per code point. A
 * GridView's adapter shows the strings as large centred TextViews, and an item click handler wraps
 * the tapped string in a new Emojicon. The listener is looked up on attach and cleared on detach,
 * and each tap checks it, so a tap with no listener does nothing.
 */
package com.torvaro.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.torvaro.entity.Emojicon;

/**
 * Emoji panel: a scrolling grid of the Unicode "emoticons" faces (U+1F600 to U+1F64F), built
 * in code. Tapping one passes it as an Emojicon to the host's OnEmojiconClickedListener (the
 * activity, or else the parent fragment).
 */
public class FaceFragment extends Fragment {

    public interface OnEmojiconClickedListener {
        void onEmojiconClicked(Emojicon emojicon);
    }

    /**
     * Inclusive range of code points. It holds 0x1F64F - 0x1F600 + 1 = 80 faces, which fill 11
     * full rows of 7 and 3 cells of a twelfth row.
     */
    private static final int FIRST_FACE = 0x1F600;
    private static final int LAST_FACE = 0x1F64F;
    private static final int COLUMNS = 7;
    private static final int TEXT_SIZE_SP = 26;
    private static final int CELL_PADDING_DP = 6;

    /**
     * Built once when the class loads, and shared by every instance and adapter.
     */
    private static final String[] FACES = buildFaces();

    private OnEmojiconClickedListener listener;

    public FaceFragment() {
    }

    private static String[] buildFaces() {
        String[] faces = new String[LAST_FACE - FIRST_FACE + 1];
        for (int i = 0; i < faces.length; i++) {
            // These code points lie above the Basic Multilingual Plane, so toChars returns a
            // surrogate pair and each string is two chars long.
            faces[i] = new String(Character.toChars(FIRST_FACE + i));
        }
        return faces;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The activity is preferred, and the parent fragment is used only when the activity does
        // not implement the interface. With neither, listener stays null.
        if (context instanceof OnEmojiconClickedListener) {
            listener = (OnEmojiconClickedListener) context;
        } else if (getParentFragment() instanceof OnEmojiconClickedListener) {
            listener = (OnEmojiconClickedListener) getParentFragment();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to a host it has left.
        listener = null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        final Context context = inflater.getContext();
        // The same pixel value serves as the grid's padding and as each cell's top and bottom
        // padding.
        final int padding = dp(context, CELL_PADDING_DP);
        GridView grid = new GridView(context);
        grid.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        grid.setNumColumns(COLUMNS);
        grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        grid.setGravity(Gravity.CENTER);
        grid.setPadding(padding, padding, padding, padding);
        // Lets cells scroll through the padding area instead of being cut off at the padding edge.
        grid.setClipToPadding(false);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return FACES.length;
            }

            @Override
            public String getItem(int position) {
                return FACES[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled cells are always TextViews created below, so the cast holds. Only new
                // cells need the fixed styling, and every cell gets its text set again.
                TextView cell = (TextView) convertView;
                if (cell == null) {
                    cell = new TextView(context);
                    cell.setLayoutParams(new AbsListView.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    cell.setGravity(Gravity.CENTER);
                    cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP);
                    cell.setPadding(0, padding, 0, padding);
                }
                cell.setText(FACES[position]);
                return cell;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    Emojicon emojicon = new Emojicon();
                    emojicon.emoji = FACES[position];
                    listener.onEmojiconClicked(emojicon);
                }
            }
        });
        return grid;
    }

    private static int dp(Context context, int dp) {
        // Example: 6 dp at density 2.0 gives 12 px, and at density 1.5 it gives 9 px. Rounding
        // gives the nearest whole pixel when the product has a fraction.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
