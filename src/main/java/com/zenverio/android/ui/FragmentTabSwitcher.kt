/*
 * Shows one fragment at a time in a container, based on the RadioButton picked in a RadioGroup.
 * The constructor shows the fragment for any button that starts out checked and registers itself
 * as each RadioButton's click listener. Each click asks the provider for a fragment class. It
 * reuses a fragment found by the class's simple name as tag, or creates one. It then hides every
 * other fragment in the manager and shows or adds the chosen one in a single transaction.
 */
package com.zenverio.android.ui

import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

/**
 * 根据选中的RadioButton在容器中切换显示对应的Fragment
 */
class FragmentTabSwitcher(
    private val containerId: Int,
    radioGroup: RadioGroup,
    private val fragmentManager: FragmentManager,
    private val radioListener: FragmentProvider
) : View.OnClickListener {

    init {
        for (i in 0 until radioGroup.childCount) {
            if (radioGroup.getChildAt(i) !is RadioButton) continue
            val rb = radioGroup.getChildAt(i) as RadioButton
            if (rb.isChecked) {
                switchTo(rb.id)
            }
            radioGroup.getChildAt(i).setOnClickListener(this)
        }
    }


    private fun switchTo(id: Int) {
        val cla = radioListener.getFragmentClass(id)
        val tag = cla.simpleName
        var fragment: Fragment? = fragmentManager.findFragmentByTag(tag)
        if (fragment == null) {
            // Reflective creation needs a public no-argument constructor; a class that is not a
            // Fragment is logged and the switch is skipped.
            val instance = cla.newInstance()
            if (instance !is Fragment) {
                println("not fragment class.")
                return
            }
            fragment = instance
        }
        commitFragment(fragment, tag)
    }


    private fun commitFragment(fragment: Fragment?, tag: String) {
        if (fragment == null) {
            println("oh is null")
            return
        }
        val ft = fragmentManager.beginTransaction()
        hideOthers(ft, fragment)
        when {
            fragment.isAdded ->
                ft.show(fragment)
            else ->
                ft.add(containerId, fragment, tag)
        }
        ft.commit()
    }


    private fun hideOthers(transaction: FragmentTransaction, id: Fragment) {
        for (item in fragmentManager.fragments) {
            if (item != id) {
                transaction.hide(item)
            }
        }
    }


    override fun onClick(view: View?) {
        // A null view maps to id 0, which is still passed to the provider.
        switchTo(view?.id ?: 0)
    }


    interface FragmentProvider {
        fun getFragmentClass(id: Int): Class<*>
    }


}
