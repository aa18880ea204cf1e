/*
 * Drives the export and import screen, which has a collapsible HTML-format note and three buttons
 * that start the system document picker. Pick file and New file run only with the pro unlock and
 * otherwise show a toast, while Import is open to all. Each picker is started through the host
 * activity with its own request code (2 to pick, 1 to create, 4 to import), so the activity
 * receives the chosen document, not this fragment. The note's expanded state lives in the
 * "info_html_format" preference, which updateInfoFormat reads to show or hide the note.
 */
package app.editor.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import androidx.preference.PreferenceManager;

import java.util.Date;

import prompter.mobi.MainActivity;
import prompter.mobi.R;

public class ExportImportFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_other, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Each tap flips the stored flag, which defaults to true, then redraws the note, so the
        // first tap collapses it.
        getView().findViewById(R.id.llTitleInfoHtmlFormat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean expanded = PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("info_html_format",true);
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
                editor.putBoolean("info_html_format", !expanded);
                editor.commit();
                updateInfoFormat();
            }
        });
        // The note's first state comes from the saved flag, and it starts expanded when nothing is
        // stored yet.
        updateInfoFormat();

        getView().findViewById(R.id.btnPickFile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment fragment = ExportImportFragment.this;
                if(!MainActivity.isProUnlocked(fragment.getContext())) {
                    Toast.makeText(fragment.getContext(), R.string.supported_pro, Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    // Only HTML can be chosen here, while Import also accepts plain text.
                    intent.setType("text/html");
                    intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, "");
                    fragment.getActivity().startActivityForResult(intent, 2);
                }
            }
        });

        getView().findViewById(R.id.btnNewFile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment fragment = ExportImportFragment.this;
                if(!MainActivity.isProUnlocked(fragment.getContext())) {
                    Toast.makeText(fragment.getContext(), R.string.supported_pro, Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("text/html");
                    // The suggested file name is "script-" plus the current time to the minute, in
                    // the pattern yyyy-MM-dd-HH-mm.
                    intent.putExtra(Intent.EXTRA_TITLE, "script-" + DateFormat.format("yyyy-MM-dd-HH-mm", new Date()));
                    intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, "");
                    fragment.getActivity().startActivityForResult(intent, 1);
                }
            }
        });

        getView().findViewById(R.id.btnImport).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment fragment = ExportImportFragment.this;
                String[] mimeTypes = new String[]{"text/html","text/plain"};

                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
                intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, "");
                fragment.getActivity().startActivityForResult(intent, 4);
            }
        });

        getView().findViewById(R.id.tvSupportedTags).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(R.string.supported_tags);
                builder.setMessage("b, i, li, sub, s, strike, u, ol, ul, li, img, p, br, span, h1");
                builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        });

        // The labels are set last, so they match the pro state when the view is created.
        updateButtons();
    }

    /**
     * Adds " (PRO)" to the two gated buttons when the pro unlock is missing and removes it when
     * the unlock is present. It returns without change when the fragment has no view.
     */
    public void updateButtons() {
        View view = getView();
        if(view == null) {return;}
        Button pickFile = view.findViewById(R.id.btnPickFile);
        Button newFile = getView().findViewById(R.id.btnNewFile);
        if(!MainActivity.isProUnlocked(getContext())) {
            pickFile.setText(getString(R.string.pick_file) + " (PRO)");
            newFile.setText(getString(R.string.new_file) + " (PRO)");
        } else {
            pickFile.setText(getString(R.string.pick_file));
            newFile.setText(getString(R.string.new_file));
        }
    }

    public final void updateInfoFormat() {
        // Reads the same flag, default true, that the title tap flips. Expanded shows both the
        // note and the tag link with an up arrow. Collapsed hides both with GONE, so they take no
        // space, and shows a down arrow.
        boolean expanded = PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("info_html_format",true);
        ImageView indicator = getView().findViewById(R.id.imgInfoHtmlFormat);
        TextView textView = getView().findViewById(R.id.tvInfoHtmlFormat);
        TextView textView2 = getView().findViewById(R.id.tvSupportedTags);

        if(expanded) {
            textView.setVisibility(View.VISIBLE);
            textView2.setVisibility(View.VISIBLE);
            indicator.setImageResource(R.drawable.ic_baseline_keyboard_arrow_up);
        } else {
            textView.setVisibility(View.GONE);
            textView2.setVisibility(View.GONE);
            indicator.setImageResource(R.drawable.ic_baseline_keyboard_arrow_down);
        }
    }
}
