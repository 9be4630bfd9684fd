/*
 * Shows a full-screen dialog that lists conditions from a list of Avg entries, each with a title,
 * a collapsible HTML description and a switch. The switch listeners keep a shared list of checked
 * ids up to date. The send button accepts only when that list is as long as the input list. It
 * then records each id through SharedPreferenceHelper, runs the caller's callback and closes the
 * dialog. The nested AvgModel classes hold the response data and fall back to empty values when
 * fields are missing.
 */
package nl.welvodor.oosterveld.helper;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import nl.welvodor.oosterveld.R;
import nl.welvodor.oosterveld.model.DefaultData;

public class AvgHelper {

    public static void showAvgDialog(final List<AvgModel.Data.Avg> avgs, final Runnable function) {
        final Dialog dialog = new Dialog(SharedInstance.Companion.getInstance().getContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setCanceledOnTouchOutside(false);
        // Alpha 0x80 gives a half-transparent black backdrop behind the dialog content.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));

        View view = View.inflate(SharedInstance.Companion.getInstance().getContext(), R.layout.avg_dialog, null);
        LinearLayout conditionList = view.findViewById(R.id.condition_list);
        // Holds one id for each switch turned on, and is shared by every switch listener and the
        // send button.
        final List<String> checkedConditions = new ArrayList<>();
        for (final AvgModel.Data.Avg avg : avgs) {
            final View conditionView = View.inflate(SharedInstance.Companion.getInstance().getContext(), R.layout.avg_list_item, null);
            ((TextView) conditionView.findViewById(R.id.condition_title)).setText(avg.getTitle());
            ((TextView) conditionView.findViewById(R.id.condition_description)).setText(CompatHelper.fromHtml(avg.getCondition()));
            conditionView.findViewById(R.id.collapse_view).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the header toggles the description between visible and gone.
                    if (((TextView) conditionView.findViewById(R.id.condition_description)).getVisibility() == View.VISIBLE) {
                        ((TextView) conditionView.findViewById(R.id.condition_description)).setVisibility(View.GONE);
                    } else {
                        ((TextView) conditionView.findViewById(R.id.condition_description)).setVisibility(View.VISIBLE);
                    }
                }
            });

            ((Switch) conditionView.findViewById(R.id.condition_switch)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        checkedConditions.add(avg.getId());
                    } else {
                        // remove(Object) drops only the first matching id, so two entries that
                        // share an id still count once each.
                        if (checkedConditions.contains(avg.getId())) {
                            checkedConditions.remove(avg.getId());
                        }
                    }
                }
            });

            conditionList.addView(conditionView);
        }

        view.findViewById(R.id.send_condition_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ids are added only when a switch turns on, so matching sizes means every switch
                // is on. With 3 conditions and 2 switched on, 2 != 3 and a toast asks the user to
                // agree to all conditions. An empty input list passes at once.
                if (checkedConditions.size() == avgs.size()) {
                    for (String avgId : checkedConditions) {
                        SharedPreferenceHelper.INSTANCE.checkConditions(avgId);
                    }
                    // The callback runs before the dialog is dismissed.
                    function.run();
                    dialog.dismiss();
                } else {
                    Toast.makeText(SharedInstance.Companion.getInstance().getContext(), "Ga akkoord met alle condities", Toast.LENGTH_SHORT).show();
                }
            }
        });


        dialog.setContentView(view);
        dialog.show();
    }

    public class AvgModel {

        Data data;

        public Data getResponse() {
            return data;
        }

        public class Data {
            List<Avg> items;

            public List<Avg> getDataItems() {
                // A missing list yields a fresh empty list on each call, so callers can iterate
                // without a null check.
                return items == null ? new ArrayList<Avg>() : items;
            }

            public class Avg {
                String _id;
                DefaultData title;
                DefaultData description;

                public String getId() {
                    return _id == null ? "" : _id;
                }

                public String getTitle() {
                    // A null title throws inside the try and falls back to "", as does any failure
                    // in getData; the same holds for getCondition.
                    try {
                        return title.getData(String.class) == null ? "" : title.getData(String.class);
                    } catch (Exception e) {
                        return "";
                    }

                }

                public String getCondition() {
                    try {
                        return description.getData(String.class) == null ? "" : description.getData(String.class);
                    } catch (Exception e) {
                        return "";
                    }

                }
            }
        }
    }
}
