/*
 * Adapts a list of Comment objects to list rows showing the commenter's avatar, name, formatted
 * time and message. The constructor sets up the shared image loader with rounded placeholder
 * avatars and memory and disk caching. getView then inflates or recycles a row through a
 * ViewHolder and binds the comment at that position.
 */
package app.comments.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixletix.R;

import app.base.ItemAdapter;
import app.comments.model.Comment;
import app.util.DateUtils;

import sdk.ErrorLogger;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

public class CommentsAdapter extends ItemAdapter {

    /**
     * Obtained from the Context in the constructor; getView depends on it being set before any row
     * is requested.
     */
    private LayoutInflater inflater2 = null;

    public CommentsAdapter(Context context, ArrayList items) {
        this.items = items;
        this.imageLoader = ImageLoader.getInstance();
        this.loadingListener = new ItemFadeInListener();
        // The same placeholder avatar appears while loading, on failure and for an empty URI, and
        // RoundedBitmapDisplayer(10) rounds the corners with a 10 pixel radius.
        this.displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.mine_logout_avatar)
                .showImageOnFail(R.mipmap.mine_logout_avatar)
                .showImageForEmptyUri(R.mipmap.mine_logout_avatar)
                .cacheInMemory(true)  //设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)  //设置下载的图片是否缓存在SD卡中
                .displayer(new RoundedBitmapDisplayer(10))   //设置图片的显示方式（圆角）
                .build();
        inflater2 = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        // A null convertView means no row is available for reuse, so a new row is inflated and its
        // child views are looked up once and stored in the tag; recycled rows take that holder
        // back and skip the findViewById calls.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater2.inflate(R.layout.cell_comments, null);
            viewHolder.avatarView = (ImageView) convertView.findViewById(R.id.comments_user_header);
            viewHolder.userNameView = (TextView) convertView.findViewById(R.id.user_name_text_view);
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.comments_time);
            viewHolder.contentView = (TextView) convertView.findViewById(R.id.comments_content);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Comment model = (Comment) this.items.get(position);
        imageLoader.displayImage(model.getHeaderUrl(),viewHolder.avatarView, displayOptions,loadingListener);
        viewHolder.userNameView.setText(model.getUserName());
        viewHolder.timeView.setText(DateUtils.formatDate(model.getCreateTime()));
        try {
            // The message text is URL-decoded before display, so "good%20food" shows as "good
            // food" and a "+" becomes a space. Every Java platform must support UTF-8, so the
            // catch branch only logs.
            viewHolder.contentView.setText(URLDecoder.decode(model.getMessage(),"UTF-8"));
        }
        catch (UnsupportedEncodingException e){
            ErrorLogger.getInstance().log(e,"CommentsAdapter-->getView-->UnsupportedEncodingException");
        }

        return convertView;
    }

    public class ViewHolder {
        public ImageView avatarView;
        public TextView userNameView;
        public TextView timeView;
        public TextView contentView;
    }
}
