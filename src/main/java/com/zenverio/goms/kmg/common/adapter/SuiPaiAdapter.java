/*
 * Renders SuiPai posts and comments in one load-more list. getItemViewType picks ITEM_POST or
 * ITEM_COMMENT by the item's class, and onCreateViewHolder inflates the matching holder with the
 * adapter as the row click listener. onBindViewHolder lets the base class bind first and then
 * fills in the post or the comment. The comment and reply links pass a ReplyTarget to
 * ActivitySuiPaiBase.replyOrComment; the activity's input later calls sendComment, which posts on
 * an io thread and, on success, resets the input and refreshes the row.
 */
package com.zenverio.goms.kmg.common.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.goms.appfmk.model.ModelHttpResponse;
import com.zenverio.goms.appfmk.observer.LoadingObserver;
import com.zenverio.goms.appfmk.util.DateUtils;
import com.zenverio.goms.appfmk.util.ImageLoader;
import com.zenverio.goms.kmg.activity.ActivitySuiPaiBase;
import com.zenverio.goms.kmg.activity.ActivitySuiPaiDetail;
import com.zenverio.goms.kmg.activity.ImageBrowseActivity;
import com.zenverio.goms.kmg.api.ApiUrls;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.http.HttpClient;
import com.zenverio.goms.kmg.http.ReplyTarget;
import com.zenverio.goms.kmg.model.json.ImageBrowseModel;
import com.zenverio.goms.kmg.model.json.ModelSuiPai;
import com.zenverio.goms.kmg.model.json.ModelSuiPaiComment;
import com.zenverio.goms.kmg.model.json.ModelSuiPaiImage;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.pvg.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 随拍列表。setViewType：1 随拍中心，2 我的随拍（不显示发布人），3 随拍详情（正文不折叠），
 * 4 关于我的（条目是别人对我的随拍的评论）。本机待发的随拍显示发送中或上传失败。
 * 随拍详情在随拍下列出它的评论（条目同关于我的）。
 * 条目点击由 setOnItemClickListener 处理；“评论”打开页面的输入框，发送走 sendComment。
 */
public class SuiPaiAdapter extends LoadMoreAdapter {

    /**
     * Screen modes set through setViewType. bindPost checks only VIEW_TYPE_MINE and
     * VIEW_TYPE_DETAIL, and the modes change how posts are drawn, not which row layouts are used.
     */
    public static final int VIEW_TYPE_CENTER = 1;
    public static final int VIEW_TYPE_MINE = 2;
    public static final int VIEW_TYPE_DETAIL = 3;
    public static final int VIEW_TYPE_ABOUT_ME = 4;

    /**
     * Row view types returned by getItemViewType; an item that is neither a comment nor a post
     * gets the base class's type.
     */
    private static final int ITEM_POST = 1;
    private static final int ITEM_COMMENT = 2;
    private static final int IMAGE_COLUMNS = 3;

    /**
     * Kept as an Activity for toasts, the image browser and the ActivitySuiPaiBase and
     * ActivitySuiPaiDetail callbacks.
     */
    private final Activity activity;
    private int viewType = VIEW_TYPE_CENTER;

    public SuiPaiAdapter(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
        // Every row is redrawn because the mode affects how each post is bound.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = getItems().get(position);
        // The casts in onBindViewHolder rely on these instanceof checks matching the holder
        // created for each type.
        if (item instanceof ModelSuiPaiComment) {
            return ITEM_COMMENT;
        }
        if (item instanceof ModelSuiPai) {
            return ITEM_POST;
        }
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        if (type == ITEM_POST) {
            View view = inflater.inflate(R.layout.item_suipai, parent, false);
            // The adapter itself is the row's click listener, which is how item taps reach
            // setOnItemClickListener.
            view.setOnClickListener(this);
            return new PostHolder(view);
        }
        if (type == ITEM_COMMENT) {
            View view = inflater.inflate(R.layout.item_suipai_about_me, parent, false);
            view.setOnClickListener(this);
            return new CommentHolder(view);
        }
        return super.onCreateViewHolder(parent, type);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The base class binds first; the post or comment fields are then filled in on top.
        super.onBindViewHolder(holder, position);
        if (holder instanceof PostHolder) {
            bindPost((PostHolder) holder, (ModelSuiPai) getItems().get(position));
        } else if (holder instanceof CommentHolder) {
            bindComment((CommentHolder) holder, (ModelSuiPaiComment) getItems().get(position));
        }
    }

    private void bindPost(final PostHolder holder, final ModelSuiPai post) {
        // The author avatar and name are hidden on the own-posts screen, and when hidden they are
        // not loaded at all.
        boolean showAuthor = viewType != VIEW_TYPE_MINE;
        holder.avatarImage.setVisibility(showAuthor ? View.VISIBLE : View.GONE);
        holder.nameText.setVisibility(showAuthor ? View.VISIBLE : View.GONE);
        if (showAuthor) {
            ImageLoader.loadAvatar(context, holder.avatarImage, post.getUserphoto());
            holder.nameText.setText(StringUtil.nullToEmpty(post.getUsername()));
        }
        // create_time is in seconds; multiplying by 1000L gives the milliseconds the relative-time
        // formatter takes.
        holder.timeText.setText(DateUtils.formatRelativeTime(context, post.getCreate_time() * 1000L));
        holder.contentText.setText(StringUtil.nullToEmpty(post.getText()));
        holder.contentText.setVisibility(TextUtils.isEmpty(post.getText()) ? View.GONE : View.VISIBLE);
        // Text folds to 4 lines everywhere except the detail screen, where Integer.MAX_VALUE
        // leaves it unfolded. The value is set on every bind so a recycled row never keeps the
        // previous setting.
        holder.contentText.setMaxLines(viewType == VIEW_TYPE_DETAIL ? Integer.MAX_VALUE : 4);
        // Each PostHolder owns its own image grid adapter, which is refilled here with this post's
        // images.
        holder.imageAdapter.setImages(post.getImage_data());

        // is_sending == 1 marks a post still held on this device; only then is the status line
        // shown.
        boolean sending = post.getIs_sending() == 1;
        holder.statusText.setVisibility(sending ? View.VISIBLE : View.GONE);
        if (sending) {
            // status 2 为上传失败
            boolean failed = post.getStatus() == 2;
            holder.statusText.setText(failed ? R.string.sui_pai_upload_failure : R.string.sui_pai_sending);
            holder.statusText.setTextColor(context.getResources().getColor(failed ? R.color.bg_fe7373 : R.color.text_9f9f9f));
        }
        // 待发的随拍还没有服务端 id，不能评论
        holder.commentText.setVisibility(sending ? View.GONE : View.VISIBLE);
        // The listener is cleared for pending posts so that a recycled row cannot comment on one.
        holder.commentText.setOnClickListener(sending ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, and NO_POSITION means the row is leaving the
                // list. Passing ids 0 and 0 with a null name requests a direct comment on the post
                // rather than a reply.
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION && activity instanceof ActivitySuiPaiBase) {
                    ((ActivitySuiPaiBase) activity).replyOrComment(0, 0, position, null, new ReplyTarget(post, position));
                }
            }
        });
    }

    private void bindComment(final CommentHolder holder, final ModelSuiPaiComment comment) {
        ImageLoader.loadAvatar(context, holder.avatarImage, comment.getUserphoto());
        holder.nameText.setText(StringUtil.nullToEmpty(comment.getUsername()));
        holder.timeText.setText(DateUtils.formatRelativeTime(context, comment.getCreate_time() * 1000L));
        holder.contentText.setText(StringUtil.nullToEmpty(comment.getContent()));
        // The commented post may be null; its text is then blank, and both the thumbnail and the
        // reply link are hidden.
        final ModelSuiPai post = comment.getModelSuiPai();
        holder.postText.setText(post == null ? "" : StringUtil.nullToEmpty(post.getText()));
        List<ModelSuiPaiImage> images = post == null ? null : post.getImage_data();
        if (images != null && !images.isEmpty()) {
            holder.postImage.setVisibility(View.VISIBLE);
            // Only the first image's thumbnail stands for the post.
            ImageLoader.loadImage(context, holder.postImage, images.get(0).getThumb());
        } else {
            holder.postImage.setVisibility(View.GONE);
        }
        holder.replyText.setVisibility(post == null ? View.GONE : View.VISIBLE);
        // A reply passes this comment's id, its author's uid and the author's name as the target
        // of the reply.
        holder.replyText.setOnClickListener(post == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION && activity instanceof ActivitySuiPaiBase) {
                    ((ActivitySuiPaiBase) activity).replyOrComment(comment.getId(), comment.getUid(), position,
                            comment.getUsername(), new ReplyTarget(post, position));
                }
            }
        });
    }

    /**
     * 发送评论：databaseId 为被回复的评论 id（0 为直接评论随拍），replierId 为被回复的人。
     * 成功后收起输入框、清空输入并刷新那一行。
     */
    public void sendComment(long databaseId, long replierId, String content, final View layoutComment,
                            final EditText etComment, final ReplyTarget target) {
        // Without a target post there is no text_id to send, so the request is skipped without any
        // message.
        if (target == null || target.getSuiPai() == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        // uid and the post id go in params; the reply fields and the content go in extra. Both
        // maps are passed to HttpClient.request.
        params.put("uid", UserDataStore.getInstance().getUid());
        params.put("text_id", String.valueOf(target.getSuiPai().getId()));
        Map<String, String> extra = new HashMap<>();
        extra.put("reply_id", String.valueOf(databaseId));
        extra.put("replier_uid", String.valueOf(replierId));
        extra.put("content", content);
        // The request runs on an io thread and is observed on the main thread, so the callbacks
        // can touch views and show toasts.
        HttpClient.request(ApiUrls.postSuiPaiComment(), params, extra, ModelHttpResponse.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<ModelHttpResponse>(activity, true) {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                        super.onSubscribe(disposable);
                        // The disposable is handed to addSubscription so the base class holds the
                        // in-flight request.
                        addSubscription(disposable);
                    }

                    @Override
                    public void onSuccess(ModelHttpResponse response) {
                        // The input is cleared and closed only on success; on failure the typed
                        // text and the open input stay, so the user can send again.
                        etComment.setText("");
                        layoutComment.setVisibility(View.GONE);
                        StringUtil.hideSoftInput(activity);
                        Toast.makeText(activity, R.string.comment_success, Toast.LENGTH_SHORT).show();
                        int position = target.getPosition();
                        // The target position was captured when the link was tapped. The bounds
                        // check keeps notifyItemChanged valid if the list has shrunk since, e.g.
                        // position 5 after a reload to 3 items is skipped.
                        if (position >= 0 && position < getItemCount()) {
                            notifyItemChanged(position);
                        }
                        // 详情页重新取详情，列出新评论
                        if (activity instanceof ActivitySuiPaiDetail) {
                            ((ActivitySuiPaiDetail) activity).getHttpData(2);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        Toast.makeText(activity, R.string.comment_failure, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * An inner (non-static) class, because its ImageGridAdapter is an inner class that uses the
     * adapter's inflater, context and activity.
     */
    class PostHolder extends RecyclerView.ViewHolder {
        final ImageView avatarImage;
        final TextView nameText;
        final TextView timeText;
        final TextView contentText;
        final TextView statusText;
        final TextView commentText;
        final ImageGridAdapter imageAdapter = new ImageGridAdapter();

        PostHolder(View itemView) {
            super(itemView);
            avatarImage = itemView.findViewById(R.id.iv_avatar);
            nameText = itemView.findViewById(R.id.tv_name);
            timeText = itemView.findViewById(R.id.tv_time);
            contentText = itemView.findViewById(R.id.tv_content);
            statusText = itemView.findViewById(R.id.tv_status);
            commentText = itemView.findViewById(R.id.tv_comment);
            RecyclerView imagesView = itemView.findViewById(R.id.rv_images);
            // Images are laid out three per row, in a grid that does not scroll apart from the
            // list.
            imagesView.setLayoutManager(new GridLayoutManager(itemView.getContext(), IMAGE_COLUMNS));
            imagesView.setNestedScrollingEnabled(false);
            imagesView.setAdapter(imageAdapter);
        }
    }

    static class CommentHolder extends RecyclerView.ViewHolder {
        final ImageView avatarImage;
        final TextView nameText;
        final TextView timeText;
        final TextView contentText;
        final ImageView postImage;
        final TextView postText;
        final TextView replyText;

        CommentHolder(View itemView) {
            super(itemView);
            avatarImage = itemView.findViewById(R.id.iv_avatar);
            nameText = itemView.findViewById(R.id.tv_name);
            timeText = itemView.findViewById(R.id.tv_time);
            contentText = itemView.findViewById(R.id.tv_content);
            postImage = itemView.findViewById(R.id.iv_post_image);
            postText = itemView.findViewById(R.id.tv_post_text);
            replyText = itemView.findViewById(R.id.tv_reply);
        }
    }

    /**
     * 随拍的图片九宫格，占位图不显示；点一张打开大图浏览。
     */
    class ImageGridAdapter extends RecyclerView.Adapter<ImageGridAdapter.ImageHolder> {
        /**
         * A filtered copy of the post's images, so holder positions here match the indices of the
         * browse list built on click.
         */
        private final ArrayList<ModelSuiPaiImage> images = new ArrayList<>();

        void setImages(List<ModelSuiPaiImage> list) {
            images.clear();
            if (list != null) {
                for (ModelSuiPaiImage image : list) {
                    // Null entries and placeholders (is_place_holder == 1) are dropped, e.g. [img,
                    // placeholder, img] shows two cells.
                    if (image != null && image.getIs_place_holder() != 1) {
                        images.add(image);
                    }
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public ImageHolder onCreateViewHolder(ViewGroup parent, int type) {
            return new ImageHolder(inflater.inflate(R.layout.item_suipai_image, parent, false));
        }

        @Override
        public void onBindViewHolder(final ImageHolder holder, int position) {
            final ModelSuiPaiImage image = images.get(position);
            ImageLoader.loadImage(context, holder.image, image.getThumb());
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The browse list is built at click time from every image shown, starting at
                    // the tapped image's URL and index; an index of NO_POSITION falls back to 0.
                    ArrayList<ImageBrowseModel> browseList = new ArrayList<>();
                    for (ModelSuiPaiImage item : images) {
                        browseList.add(new ImageBrowseModel(item.getImg(), item.getThumb()));
                    }
                    int index = holder.getAdapterPosition();
                    ImageBrowseActivity.launchList(activity, v, browseList, StringUtil.nullToEmpty(image.getImg()),
                            index == RecyclerView.NO_POSITION ? 0 : index);
                }
            });
        }

        @Override
        public int getItemCount() {
            return images.size();
        }

        class ImageHolder extends RecyclerView.ViewHolder {
            final ImageView image;

            ImageHolder(View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.iv_image);
            }
        }
    }
}
