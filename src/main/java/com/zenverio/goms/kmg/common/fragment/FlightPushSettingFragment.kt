/*
 * Shows one direction of a push setting model as a list. onViewCreated reads the is_in flag
 * (default true) and the data argument, then initView attaches a new AdapterFlightPushNew and
 * feeds it the in or out list.
 */
package com.zenverio.goms.kmg.common.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zenverio.goms.appfmk.base.FragmentBase
import com.zenverio.goms.kmg.common.adapter.AdapterFlightPushNew
import com.zenverio.goms.kmg.model.json.ModelFlightListSettingPush
import com.zenverio.goms.pvg.R

class FlightPushSettingFragment : FragmentBase() {
    private var isIn = true
var model: ModelFlightListSettingPush? = null
private var adapter:AdapterFlightPushNew?=null
private fun initView(){
    adapter = AdapterFlightPushNew()
    val recyclerView = view!!.findViewById<RecyclerView>(R.id.recyclerView)
recyclerView.adapter = adapter
    // isIn picks the in list, otherwise the out list; a null model gives a null list.
    val list = if(isIn) model?.`in` else model?.out
adapter?.setNewData(list)
adapter?.notifyDataSetChanged()
}

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    return inflater.inflate(R.layout.fragment_flight_out_push_new, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
      super.onViewCreated(view, savedInstanceState)
      this.isIn = arguments?.getBoolean("is_in")?:true
      this.model = arguments?.getSerializable("data") as ModelFlightListSettingPush
      // initView reads isIn and model, so it must follow both assignments.
      initView()
  }
}
