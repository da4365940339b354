/*
 * Wraps a guarantee-record ranking response: the user's own entry in user_rank and the leaderboard
 * rows in rank_list. Either is null if absent.
 */
package com.zenverio.goms.kmg.model.json;

import java.util.List;

/**
 * 保障记录排名：本人排名与排行榜。
 */
public class ModelRankProcess {

    private ModelRankMyProcess user_rank;
    private List<ModelRankProcessItem> rank_list;

    public ModelRankMyProcess getUser_rank() {
        return user_rank;
    }

    public List<ModelRankProcessItem> getRank_list() {
        return rank_list;
    }
}
