/*
 * Renders a list of previously asked questions. Each row shows the question markup in a WebView,
 * the date split into a month/year line and a day cell, and a colour on the day cell that compares
 * the chosen options with the stored answer. getView builds or reuses a ViewHolder, cleans the
 * question text and loads it into a fresh WebView. It also wires a tap on the top layout to notify
 * the fragment and open the question screen. The adapter also acts as an Html.ImageGetter:
 * getDrawable returns an empty LevelListDrawable at once, and a LoadImage task fills it after
 * downloading the bitmap off the main thread.
 */
package com.zalvitec.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tech.dheyaias.R;
import com.zalvitec.Activity.PreviousQuestionFragment;
import com.zalvitec.Activity.Previous_Qestion;
import com.zalvitec.Bean.PreviousQuestionBean;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

@SuppressWarnings("ALL")
public class PreviousQuestionAdapter extends BaseAdapter implements Html.ImageGetter {
    /**
     * The adapter's own list, filled from the constructor argument, so later changes to the
     * caller's list do not reach these rows.
     */
    private ArrayList<PreviousQuestionBean> questionList = new ArrayList<>();
    /**
     * Held weakly, so get() returns null once the context is collected; getView and the click
     * handler call get() directly, so the context must still be alive whenever a row is drawn or
     * tapped.
     */
    private WeakReference<Context> context;
    private WeakReference<Fragment> fragment;

    public PreviousQuestionAdapter(ArrayList<PreviousQuestionBean> questionList, Context context, Fragment fragment) {
        this.questionList.addAll(questionList);
        this.context = new WeakReference<>(context);
        this.fragment = new WeakReference<>(fragment);
    }

    @Override
    public int getCount() {
        return questionList.size();
    }

    @Override
    public Object getItem(int position) {
        return questionList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A new row is inflated only when no recycled view is offered; a recycled row already
        // carries its ViewHolder in its tag.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.get().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.previous_question_list_new, null);
            holder = new ViewHolder();
            holder.monthYearText = (TextView) convertView.findViewById(R.id.tvques_date);
            holder.lineartop = (LinearLayout) convertView.findViewById(R.id.lineartop);
            holder.questionContainer = (LinearLayout) convertView.findViewById(R.id.tvprev_question);
            holder.dayText = (TextView) convertView.findViewById(R.id.mainlayout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The first pass replaces every span from "<" up to the next newline with a space, and the
        // second replaces the shortest prefix ending in ">" with a space; for example "<p
        // class=x\n>Q1" becomes " >Q1" and then " Q1".
        String question = questionList.get(position).getQuestion().replaceAll("<(.*?)\n", " ").replaceFirst("(.*?)>", " ");
        // Any earlier WebView is removed and a new one is created on every bind, so a recycled row
        // never keeps the previous question's content.
        holder.questionContainer.removeAllViews();
        holder.webView = new WebView(context.get());
        // The WebView cannot take focus, so list focus and taps stay with the row's own views.
        holder.webView.setFocusable(false);
        holder.webView.setFocusableInTouchMode(false);

        WebSettings webSettings = holder.webView.getSettings();
        webSettings.setDefaultFontSize(11);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setLoadsImagesAutomatically(true);

        // The cleaned question is wrapped in an HTML body with justified text and loaded as UTF-8
        // markup.
        holder.webView.loadDataWithBaseURL("", String.format("<html><body style=\"text-align:justify\"> %s </body></Html>", question), "text/html", "utf-8", null);
        holder.questionContainer.addView(holder.webView);

        // A new listener is set on each bind and captures this row's position. A tap first calls
        // SetPreviousQuestion when the fragment is a PreviousQuestionFragment, then starts
        // Previous_Qestion with the question id as "quesID" and the date as "value".
        holder.lineartop.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (fragment.get() instanceof PreviousQuestionFragment) {
                    ((PreviousQuestionFragment) fragment.get()).SetPreviousQuestion();
                }
                Intent in = new Intent(context.get(), Previous_Qestion.class);
                in.putExtra("quesID", questionList.get(position).questId);
                in.putExtra("value", questionList.get(position).getDate());
                context.get().startActivity(in);
            }
        });

        // The date must have at least three dash-separated parts: "A-B-C" shows "A\nB" in
        // monthYearText and "C" in dayText; with fewer parts, both views keep whatever text the
        // recycled row had.
        String[] convertedDate = questionList.get(position).getDate().split("-");
        if (convertedDate.length > 2) {
            String value = convertedDate[0] + "\n" + convertedDate[1];
            holder.monthYearText.setText(value);
            holder.dayText.setText(convertedDate[2]);
        }

        String[] selection;
        StringBuilder ans = null;
        // A missing selection is treated as "-1", which the loop below reads as unanswered.
        String selIdArray = questionList.get(position).selId;
        if (selIdArray == null) {
            selIdArray = "-1";
        }
        // if multichoice true
        if (questionList.get(position).isMultiChoice.equalsIgnoreCase("true")) {

            // Only when isMultiChoice is "true", ignoring case, is the selection split on commas;
            // otherwise the whole string is a single element.
            if (!selIdArray.contains(",")) {
                selection = new String[]{selIdArray};
            } else {
                selection = selIdArray.split(",");
            }
            //if multichoice false
        } else {
            selection = new String[1];
            selection[0] = selIdArray;
        }
        StringBuilder chosen = new StringBuilder();
        boolean unanswered = false;
        // Each element "0" to "4" adds "(a)" to "(e)", joined by ", ", so "0,2" gives "(a), (c)".
        // Parts are not trimmed, so "0, 2" gives only "(a)", and unknown values are skipped. A
        // "-1" ends the loop and marks the row unanswered, even if letters were already collected.
        for (String element : selection) {

            if (element.equalsIgnoreCase("0")) {
                if (!chosen.toString().equalsIgnoreCase("")) {
                    chosen.append(", (a)");

                } else {
                    chosen = new StringBuilder("(a)");
                }
            }
            if (element.equalsIgnoreCase("1")) {
                if (!chosen.toString().equalsIgnoreCase("")) {
                    chosen.append(", (b)");

                } else {
                    chosen = new StringBuilder("(b)");
                }
            }
            if (element.equalsIgnoreCase("2")) {
                if (!chosen.toString().equalsIgnoreCase("")) {
                    chosen.append(", (c)");

                } else {
                    chosen = new StringBuilder("(c)");
                }
            }

            if (element.equalsIgnoreCase("3")) {
                if (!chosen.toString().equalsIgnoreCase("")) {
                    chosen.append(", (d)");

                } else {
                    chosen = new StringBuilder("(d)");
                }
            }
            if (element.equalsIgnoreCase("4")) {
                if (!chosen.toString().equalsIgnoreCase("")) {
                    chosen.append(", (e)");

                } else {
                    chosen = new StringBuilder("(e)");
                }
            }
            if (element.equalsIgnoreCase("-1")) {
                unanswered = true;
                break;
            }
        }
        // a "-1" entry marks the question as unanswered
        if (!unanswered) {
            ans = chosen;
        }


        // The day cell turns yellow when unanswered, green when the letter string equals ansID
        // ignoring case, and red otherwise.
        if (ans == null) {
            holder.dayText.setBackgroundColor(context.get().getResources().getColor(R.color.Yellow));
        } else if (ans.toString().equalsIgnoreCase(questionList.get(position).ansID)) {
            holder.dayText.setBackgroundColor(context.get().getResources().getColor(R.color.Green));

        } else {
            holder.dayText.setBackgroundColor(context.get().getResources().getColor(R.color.red));
        }

        return convertView;

    }

    /**
     * The drawable is returned empty right away; LoadImage later adds the downloaded bitmap at
     * level 1 and switches to it.
     */
    @Override
    public Drawable getDrawable(String source) {
        LevelListDrawable d = new LevelListDrawable();
        new LoadImage().execute(source, d);
        return d;
    }


    /**
     * Expects two arguments: the image URL as a String, then the LevelListDrawable to fill.
     * Decoding runs on a worker thread, and onPostExecute applies the result on the UI thread.
     */
    class LoadImage extends AsyncTask<Object, Void, Bitmap> {

        private LevelListDrawable mDrawable;

        @Override
        protected Bitmap doInBackground(Object... args) {
            return decodeImage(args);
        }

        @SuppressWarnings("deprecation")
        @Override
        protected void onPostExecute(Bitmap bitmap) {
            applyBitmap(bitmap);
        }

        /**
         * A failure to open or decode is printed and gives null; the stream, if opened, is closed
         * in finally either way.
         */
        protected Bitmap decodeImage(Object... args) {
            String source = (String) args[0];
            mDrawable = (LevelListDrawable) args[1];
            InputStream is = null;
            try {
                is = new URL(source).openStream();
                return BitmapFactory.decodeStream(is);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return null;
        }

        /**
         * A null bitmap leaves the drawable empty; otherwise level 1 shows the bitmap, with bounds
         * set to its pixel size so the image takes its natural size.
         */
        protected void applyBitmap(Bitmap bitmap) {
            if (bitmap != null) {
                BitmapDrawable d = new BitmapDrawable(bitmap);
                mDrawable.addLevel(1, 1, d);
                mDrawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                mDrawable.setLevel(1);
            }
        }
    }

    /**
     * Row views are looked up once at inflate time and reused; webView is replaced on every bind.
     */
    static class ViewHolder {
        TextView monthYearText;
        WebView webView = null;
        TextView dayText;
        LinearLayout questionContainer;
        private LinearLayout lineartop;
    }
}
