/*
 * Feeds a list of albums to an AdapterView, one row per album, each showing the album's name, its
 * photo count, a cover and a mark on the selected row. setAlbums appends to the held list and
 * setSelectedIndex moves the mark, and both request a redraw. getView then rebinds each row
 * through an AlbumViewHolder cached in the row's tag.
 */
package me.crosswall.photo.pick.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import me.crosswall.photo.pick.R;
import me.crosswall.photo.pick.model.Album;

public class AlbumAdapter extends BaseAdapter {

    private List<Album> albums = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;
    /**
     * Starts at 0, so the first album shows the mark until setSelectedIndex is called; a value
     * outside 0..count-1 marks no row.
     */
    private int selectedIndex;

    @Override
    public Object getItem(int i) {
        return getAlbum(i);
    }

    public AlbumAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Appends rather than replaces, so calling this twice with the same list shows each album
     * twice.
     */
    public void setAlbums(List<Album> albums) {
        this.albums.addAll(albums);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return albums.size();
    }

    public Album getAlbum(int position) {
        return albums.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setSelectedIndex(int i) {
        this.selectedIndex = i;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        AlbumViewHolder albumViewHolder;
        // Recycled rows reuse the holder stored in the tag, so findViewById runs only once per
        // inflated row.
        if (view == null) {
            view = inflater.inflate(R.layout.item_pickphoto_album, viewGroup, false);
            albumViewHolder = new AlbumViewHolder(view);
            view.setTag(albumViewHolder);
        } else {
            albumViewHolder = (AlbumViewHolder) view.getTag();
        }
        Album album = getAlbum(i);
        albumViewHolder.albumName.setText(album.getName());
        // The count is the size of the album's photo list, e.g. 12 photos shows "12".
        albumViewHolder.photoCount.setText(album.getPhotos().size() + "");
        if (selectedIndex == i) {
            albumViewHolder.selectedMark.setVisibility(View.VISIBLE);
        } else {
            albumViewHolder.selectedMark.setVisibility(View.GONE);
        }

        // A null or empty cover path shows default_error directly and skips the Glide chain.
        if (TextUtils.isEmpty(album.getCoverPath())) {
            albumViewHolder.cover.setImageResource(R.drawable.default_error);
        } else {
            Glide.with(context)
                    .load(album.getCoverPath())
                    .placeholder(albumViewHolder.cover.getDrawable())
                    .error(R.drawable.default_error)
                    .into(albumViewHolder.cover);
        }

        return view;
    }

    /**
     * Holds the four child views, looked up once per inflated row.
     */
    static class AlbumViewHolder {
        ImageView cover;
        ImageView selectedMark;
        TextView albumName;
        TextView photoCount;

        public AlbumViewHolder(View view) {
            cover = (ImageView) view.findViewById(R.id.photo_album_cover);
            selectedMark = (ImageView) view.findViewById(R.id.photo_album_selected);
            albumName = (TextView) view.findViewById(R.id.photo_album_dis_name);
            photoCount = (TextView) view.findViewById(R.id.photo_album_element_count);
        }
    }
}
