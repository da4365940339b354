/*
 * Loads the sign-in ranking from the sign-rank endpoint and shows it through FragmentRank. Each
 * request cancels any request still running, then builds its parameters from the selected airport
 * and page. The callback puts the user's own sign-in rank first and the ranked entries after it,
 * then calls display with the request type. The two binders registered here render those entries.
 */
package com.zenverio.goms.kmg.common.fragment;

import android.text.TextUtils;
import android.view.View;

import com.zenverio.goms.appfmk.model.ModelHttpResponse;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.common.adapter.RankMySignInAdapter;
import com.zenverio.goms.kmg.common.adapter.SignInRankAdapter;
import com.zenverio.goms.kmg.api.ApiUrls;
import com.zenverio.goms.kmg.http.HttpClient;
import com.zenverio.goms.kmg.model.json.ModelRankMySignIn;
import com.zenverio.goms.kmg.model.json.ModelRankSignIn;
import com.zenverio.goms.kmg.model.json.ModelRankSignInItem;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentRankSignIn extends FragmentRank {


    /**
     * Returns a new fragment with no airport selected.
     */
    public static FragmentRankSignIn getInstance() {
        return new FragmentRankSignIn();
    }


    @Override
    protected void getHttpData(final int type) {
        // Cancels the pending request first, so only the newest response reaches display.
        if (null != mDisposable && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }

        Map<String, String> params = new HashMap<>();

        // uid is included only when no airport is selected or the selection is the user's own
        // airport code.
        if (threeCode == null || threeCode.equals(UserDataStore.getInstance().getAirportCode())) {
            params.put("uid", UserDataStore.getInstance().getUid());
        }

        // Example: with page 4, load-more sends "5"; the first load and refresh send "1".
        String str_page = "" + (type == 3 ? page + 1 : 1);
        params.put("page", str_page);

        // The airport filter is left out when no code is set.
        if (!TextUtils.isEmpty(threeCode)) {
            params.put("airport_iata", threeCode);
        }

        Class type_base = ModelRankSignIn.class;
        // Network work runs on io; the callback runs on the main thread so display can change
        // views.
        mDisposable = HttpClient.request(ApiUrls.getSignRank(), null, params, type_base)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new FragmentHttpErrorCallback<ModelHttpResponse>(type, true) {
                    @Override
                    public void onResult(Object object) {
                        super.onResult(object);
                        List<Object> items = null;
                        // A nonzero code or an empty body leaves items null, which display handles
                        // like an empty page.
                        if (code == 0 && object != null) {
                            ModelRankSignIn modelRankSignIn = (ModelRankSignIn) object;
                            if (modelRankSignIn != null) {

                                // The user's row heads the list on types 1 and 2 and is skipped on
                                // load-more, where it would appear in the middle of the list.
                                if(type != 3 && modelRankSignIn.getUser_rank() != null){
                                    items = new ArrayList<>();
                                    items.add(modelRankSignIn.getUser_rank());
                                }

                                // Ranked entries follow the user row; an empty list leaves items
                                // as it was.
                                if(modelRankSignIn.getRank_list() != null && modelRankSignIn.getRank_list().size() > 0){
                                    if(null == items){
                                        items = new ArrayList<>();
                                    }
                                    items.addAll(modelRankSignIn.getRank_list());
                                }
                            }
                        }

                        display(type, items);
                    }
                });

        // Only the first load shows the loading layout.
        if (type == 1 && mLayoutLoading != null) {
            mLayoutLoading.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void registerAdapter() {
        // Registers a binder for each model class that can appear in the item list.
        mAdapter.register(ModelRankSignInItem.class, new SignInRankAdapter());
        mAdapter.register(ModelRankMySignIn.class, new RankMySignInAdapter());
    }
    
}
