/*
 * Turns a tab's custom text black when it is selected and light grey when it is left.
 */
package com.elrelin.filerecovery.activity

import android.graphics.Color
import android.widget.TextView
import com.google.android.material.tabs.TabLayout

class TabColorListener : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab?) {
        (tab?.customView as TextView).setTextColor(Color.BLACK)
    }

    /**
     * Expects the tab's custom view to be the TextView set in setupTabIcons.
     */
    override fun onTabUnselected(tab: TabLayout.Tab?) {
        (tab?.customView as TextView).setTextColor(Color.parseColor("#B0B0B0"))
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {}
}
