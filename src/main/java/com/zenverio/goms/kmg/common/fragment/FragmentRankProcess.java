/*
 * Loads the process ranking from the input-rank endpoint and shows it through FragmentRank. Each
 * request builds its parameters from the selected airport and page, cancels any request still
 * running, and subscribes with a callback. The callback builds a list with the user's own rank
 * first and the ranked entries after it, then passes that list to display. The two binders
 * registered here render those entries.
 */
package com.zenverio.goms.kmg.common.fragment;

import android.text.TextUtils;
import android.view.View;

import com.zenverio.goms.appfmk.model.ModelHttpResponse;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.common.adapter.ProcessRankAdapter;
import com.zenverio.goms.kmg.common.adapter.RankMyProcessAdapter;
import com.zenverio.goms.kmg.api.ApiUrls;
import com.zenverio.goms.kmg.http.HttpClient;
import com.zenverio.goms.kmg.model.json.ModelRankMyProcess;
import com.zenverio.goms.kmg.model.json.ModelRankProcess;
import com.zenverio.goms.kmg.model.json.ModelRankProcessItem;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentRankProcess extends FragmentRank {

    /**
     * Returns a new fragment with no airport selected.
     */
    public static FragmentRankProcess getInstant() {
        return new FragmentRankProcess();
    }


    @Override
    protected void getHttpData(final int type) {
        Map<String, String> params = new HashMap<>();

        // The user's uid is sent only when no airport is chosen or the chosen airport equals the
        // user's stored airport code, so the user's own row is requested only for their home
        // airport.
        if (threeCode == null || threeCode.equals(UserDataStore.getInstance().getAirportCode())) {
            params.put("uid", UserDataStore.getInstance().getUid());
        }

        // Types 1 and 2 always ask for page "1"; type 3 asks for the next page, for example "3"
        // when page is 2.
        String str_page = "" + (type == 3 ? page + 1 : 1);
        params.put("page", str_page);

        if (!TextUtils.isEmpty(threeCode)) {
            params.put("airport_iata", threeCode);
        }

        // Cancels the previous request so that a stale response cannot call display after a newer
        // one.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        Class type_base = ModelRankProcess.class;
        // The request runs on the io scheduler and the result arrives on the main thread, because
        // display changes views.
        mDisposable = HttpClient.request(ApiUrls.getInputRank(), null, params, type_base)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new FragmentHttpErrorCallback<ModelHttpResponse>(type, true) {
                    @Override
                    public void onResult(Object object) {
                        super.onResult(object);
                        List<Object> items = null;
                        // Items are built only for code 0 with a body; otherwise items stays null
                        // and display treats the result as empty.
                        if (code == 0 && object != null) {
                            ModelRankProcess modelRankProcess = (ModelRankProcess) object;
                            if (modelRankProcess != null) {

                                // The user's own rank goes first, and only on types 1 and 2, so
                                // load-more pages do not add it again lower down.
                                if(type != 3 && modelRankProcess.getUser_rank() != null){
                                    items = new ArrayList<>();
                                    items.add(modelRankProcess.getUser_rank());
                                }

                                // An empty or missing rank list adds nothing; if the user row is
                                // missing too, items stays null.
                                if(modelRankProcess.getRank_list() != null && modelRankProcess.getRank_list().size() > 0){
                                    if(null == items){
                                        items = new ArrayList<>();
                                    }
                                    items.addAll(modelRankProcess.getRank_list());
                                }

                            }
                        }

                        display(type, items);
                    }
                });

        // The loading layout is shown only for the first load; pull-to-refresh shows its own
        // header instead.
        if (type == 1 && mLayoutLoading != null) {
            mLayoutLoading.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void registerAdapter() {
        // Each model class that can appear in the item list needs a binder here.
        mAdapter.register(ModelRankProcessItem.class, new ProcessRankAdapter());
        mAdapter.register(ModelRankMyProcess.class, new RankMyProcessAdapter());
    }
}
