/*
 * Click listener that forces its CheckBox on, then runs the box's own click listener, making a tap
 * on the host view act like checking that box.
 */
package com.velvora.module_tasksystem.exercises;

import android.view.View;
import android.widget.CheckBox;

class ForceCheckAltListenerD implements View.OnClickListener {
                final AllExercisesFragment2 fragment;
                final CheckBox checkBox;

                ForceCheckAltListenerD(AllExercisesFragment2 fragment, CheckBox checkBox) {
                    this.fragment = fragment;
                    this.checkBox = checkBox;
                }

                @Override
                public void onClick(View v) {
                    this.checkBox.setChecked(true);
                    // callOnClick skips the toggle, so the box stays checked.
                    this.checkBox.callOnClick();
                }

            }
