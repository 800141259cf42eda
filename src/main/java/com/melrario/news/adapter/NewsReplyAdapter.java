/*
 * Shows CommentVo replies as rows of reply_newscontent_item in a ListView, reusing recycled rows
 * through a ViewHolder tag. ViewHolder.setContent first resets the row to defaults, then fills
 * avatar, name, like count, time, area and text, and attaches three click handlers: like, copy to
 * clipboard and reply. The liked state of each comment is stored through SPUtils under the key
 * commentId + "reply"; it is read both when a row is bound and when the like button is clicked, so
 * the heart and count colour follow the stored flag. Replying builds a CommentModel from the
 * logged-in user and the comment, then hands it to NewsReplyHelper.
 */
package com.melrario.news.adapter;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.melrario.redcloud.common.model.comment.CommentVo;

import com.melrario.news.AppContext;
import com.melrario.news.activity.BaseCtrlActivity;
import com.melrario.news.bean.CommentModel;
import com.melrario.news.bean.User;
import com.melrario.news.common.Config;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudUpsAddOneRequest;
import com.melrario.news.support.utils.AppUtils;
import com.melrario.news.support.utils.GlideUtils;
import com.melrario.news.support.utils.ImageUrlUtils;
import com.melrario.news.support.utils.NewsReplyHelper;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.news.support.utils.StringUtils;
import com.melrario.news.support.utils.T;
import com.melrario.ylwr.R;

import java.util.List;

/**
 * 评论回复列表界面的adapter
 *
 */
public class NewsReplyAdapter extends BaseAdapter {
    private final static String TAG = "NewsReplyAdapter";
    private LayoutInflater mInflater;
    public Context mContext;
    public List<CommentVo> recommendList;

    public boolean isNight;
    public NewsReplyAdapter(Context mContext, List<CommentVo> recommendList) {
        this.mContext = mContext;
        this.recommendList = recommendList;
        mInflater = LayoutInflater.from(mContext);
        isNight = (boolean) SPUtils.get(AppContext.getInstance(), "isNight", false);

    }


    @Override
    public int getCount() {
        return recommendList == null ? 0 : recommendList.size();
    }

    @Override
    public CommentVo getItem(int i) {
        return recommendList == null ? null : recommendList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position, so ids are not stable when the list changes.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder myViewHolder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.reply_newscontent_item, null);
            myViewHolder = new ViewHolder(convertView);
            convertView.setTag(myViewHolder);
        } else {
            myViewHolder = (ViewHolder) convertView.getTag();
        }
        // getItem returns null when the list is null; setContent then leaves the row in its reset
        // default state.
        myViewHolder.setContent(getItem(position),position);
        return convertView;
    }


    class ViewHolder {
        ImageView user_img;
        LinearLayout reply_heart_img;
        ImageView reply_heart;
        TextView reply_count;
        TextView user_name;
        TextView reply_date;
        TextView reply_eare;
        TextView replay_content;
        RelativeLayout reply_item;
        LinearLayout reply_copy;
        View reply_line;
        LinearLayout reply_reply;
        ImageView copy_reply;
        ImageView reply_img;

        public ViewHolder(View view) {
            reply_item= (RelativeLayout) view.findViewById(R.id.reply_item);
            reply_copy = (LinearLayout) view.findViewById(R.id.reply_copy);
            reply_reply = (LinearLayout) view.findViewById(R.id.reply_reply);
            reply_heart_img = (LinearLayout) view.findViewById(R.id.reply_heart_img);

            user_img = (ImageView) view.findViewById(R.id.user_img);
            reply_heart = (ImageView) view.findViewById(R.id.reply_heart);
            reply_img = (ImageView) view.findViewById(R.id.reply_img);
            copy_reply = (ImageView) view.findViewById(R.id.copy_reply);

            user_name = (TextView) view.findViewById(R.id.user_name);
            reply_count = (TextView) view.findViewById(R.id.reply_count);
            reply_date = (TextView) view.findViewById(R.id.reply_date);
            reply_eare = (TextView) view.findViewById(R.id.reply_eare);
            replay_content = (TextView) view.findViewById(R.id.replay_content);
            replay_content.setTypeface(AppUtils.getTypeface(mContext,3));
            reply_line = (View) view.findViewById(R.id.reply_line);

        }

        public void setContent(final CommentVo content, final int position) {
            // The defaults are set before the null check because a recycled holder still shows the
            // previous comment's avatar, heart and count colour.
            user_img.setImageResource(R.drawable.default_round_head);
            reply_count.setTextColor(mContext.getResources().getColor(R.color.reply_item_copy));
            reply_heart.setImageResource(R.drawable.btn_heart_normal);
            reply_line.setBackgroundColor(mContext.getResources().getColor(R.color.reply_item_line));

            if (content != null) {
                // The user image URL goes through ImageUrlUtils.getValidImageUrl and is then
                // loaded as a circle, with AppUtils.getUserImg as the fallback drawable.
                String surl = ImageUrlUtils.getValidImageUrl(content.getUserImg());
                GlideUtils.LoadCircleImage(mContext, surl, user_img,AppUtils.getUserImg());

                user_name.setText(content.getCommentUserName() == null ? "" : content.getCommentUserName());
                // The formatted count written here is later parsed back to a number by the like
                // handler, so this label doubles as the local like counter.
                String ups = StringUtils.CountByCommentCount(content.getUps());
                reply_count.setText(ups);
                String date = "";
                String date_ = content.getCommentTime();
                // The time string must have at least 14 characters, because the substring cuts out
                // the characters from length-14 to length-3. For example, a 19-character time
                // keeps characters 5 through 15, dropping the first five and the last three.
                if (date_ != null && !date_.equals("")) {
                    int end_index = date_.length();
                    date = date_.substring(end_index - 14, end_index - 3);
                }
                reply_date.setText(date);
                String eare = content.getAreaSite() == null ? "" : content.getAreaSite();
                // All slash characters are removed from the area text, so its parts are run
                // together.
                eare = eare.replaceAll("/", "");
                reply_eare.setText(eare);
                replay_content.setText(content.getCommentText() == null ? "" : content.getCommentText());

                // The listener is replaced on every bind and captures the current content, so a
                // recycled row always likes the comment it now shows.
                reply_heart_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Integer commentId=content.getCommentId();
                        // For a null comment id the key becomes "nullreply", so every comment
                        // without an id shares one liked flag.
                        boolean isClick=(boolean) SPUtils.get(mContext,commentId+"reply",false);

                        // On the first like, the flag is stored before the UI changes, the count
                        // is raised by one locally, the heart and count turn to their focused
                        // look, and the server request runs on a new thread. Any later click only
                        // shows a toast.
                        if(!isClick){
                            SPUtils.put(mContext,commentId+"reply",true);
                            String count=reply_count.getText().toString();
                            // This relies on the label holding a plain integer, because
                            // Integer.parseInt throws NumberFormatException on any other text.
                            count=StringUtils.CountByCommentCount(Integer.parseInt(count)+1);
                            reply_count.setText(count);
                            reply_count.setTextColor(mContext.getResources().getColor(R.color.reply_item_red_count));

                            reply_heart.setImageResource(R.drawable.btn_heart_focus);

                            new Thread(new MelrarioCloudUpsAddOneRequest(content.getCommentId())).start();
                        }else{
                            T.show(mContext,"您已经点过赞了",Toast.LENGTH_LONG);
                        }

                    }
                });


                // Re-reading the stored flag here overrides the defaults set at the top, so a
                // liked comment shows a red count and a focused heart even in a recycled row.
                Integer commentId=content.getCommentId();
                boolean isClick=(boolean) SPUtils.get(mContext,commentId+"reply",false);

                if(isClick){
                    reply_count.setTextColor(mContext.getResources().getColor(R.color.reply_item_red_count));
                    reply_heart.setImageResource(R.drawable.btn_heart_focus);
                }else {
                    reply_count.setTextColor(mContext.getResources().getColor(R.color.reply_item_copy));
                    reply_heart.setImageResource(R.drawable.btn_heart_normal);
                }




                reply_copy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        android.content.ClipboardManager cmb = (android.content.ClipboardManager) mContext
                                .getSystemService(Context.CLIPBOARD_SERVICE);
                        // The copy takes the text currently displayed, so a null comment text is
                        // copied as the empty string shown in its place.
                        String text = replay_content.getText().toString() != null ? replay_content.getText().toString() : "";

                        cmb.setText(text);
                        T.show(mContext, "复制成功", Toast.LENGTH_LONG);

                    }
                });

                reply_reply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A reply needs a logged-in user from Config; without one only the retry
                        // tip is shown.
                        User user = Config.getInstance().getUser(mContext);

                        if (user == null) {
                            T.showShort(mContext, mContext.getResources().getString(R.string.retry_tip), 2);
                            return;
                        }

                        CommentModel newsComment = buildNewsCommentVo(user, content);

                        if (newsComment == null) {
                            T.showShort(mContext, mContext.getResources().getString(R.string.retry_tip), 2);
                            return;
                        }
                        // The cast requires the adapter to be built with a BaseCtrlActivity as its
                        // context; any other Context throws ClassCastException here.
                        NewsReplyHelper helper = new NewsReplyHelper((BaseCtrlActivity) mContext, newsComment, "");
                        helper.init();

                    }
                });



            }
        }

        /**
         * Makes the current user the author and the tapped comment's author the reply target, and
         * copies the content id and comment id into the model. It returns null only when there is
         * no user.
         */
        protected CommentModel buildNewsCommentVo(User user,CommentVo content) {
            if (user == null) {
                return null;
            }

            CommentModel newsCmmentVo = new CommentModel();

            newsCmmentVo.setCommentUserId(Integer.valueOf(user.getUserId()));
            newsCmmentVo.setCommentUserName(user.getNickName());

            newsCmmentVo.setReplyUserId(content.getCommentUserId());
            newsCmmentVo.setReplyUserName(content.getCommentUserName());

            newsCmmentVo.setContentId(content.getContentId());
            newsCmmentVo.setReplyCommentId(content.getCommentId());

            return newsCmmentVo;
        }



    }

}
