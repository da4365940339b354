/*
 * Wraps a sign-in ranking response: the user's entry in user_rank and the leaderboard rows in
 * rank_list.
 */
package com.zenverio.goms.kmg.model.json;

import java.util.List;

/**
 * 签到排名：本人排名与排行榜。
 */
public class ModelRankSignIn {

    private ModelRankMySignIn user_rank;
    private List<ModelRankSignInItem> rank_list;

    public ModelRankMySignIn getUser_rank() {
        return user_rank;
    }

    public List<ModelRankSignInItem> getRank_list() {
        return rank_list;
    }
}
