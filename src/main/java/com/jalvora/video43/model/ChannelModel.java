/*
 * Describes one playable video item that Gson fills with a stream link, a "du" string and a local
 * path, on top of the id, name and image from AbstractModel. getLinkPlay prefers a downloaded file
 * found through ToyTotalDataManager over the remote link. getMediaInfo builds Cast MediaInfo from
 * the remote link only. cloneObject copies every field, including the favorite flag.
 */
package com.jalvora.video43.model;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.jalvora.video43.R;
import com.jalvora.video43.constants.ToyConstants;
import com.jalvora.video43.dataMng.ToyTotalDataManager;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.common.images.WebImage;
import com.google.gson.annotations.SerializedName;

import java.io.File;

public class ChannelModel extends AbstractModel {

	@SerializedName("link")
	private String link;
	@SerializedName("du")
	private String du;
	@SerializedName("path")
	private String path;

	public ChannelModel() {
	}

	public ChannelModel(long _id, String _name, String _img) {
		super(_id, _name, _img);
	}

	/**
	 * Builds a separate instance with the same values; the strings are shared references, which is
	 * harmless because String is immutable.
	 */
	public ChannelModel cloneObject() {
		ChannelModel model = new ChannelModel(id, name, img);
		model.setDu(du);
		model.setLink(link);
		model.setPath(path);
		model.setFavorite(isFavorite());
		return model;
	}

	public String getDu() {
		return du;
	}

	public String getLink() {
		return link;
	}

	/**
	 * Returns the absolute path when ToyTotalDataManager reports a download that exists on disk,
	 * otherwise the remote link, which may be null.
	 */
	public String getLinkPlay(Context context) {
		String linkPlay = link;
		File file = ToyTotalDataManager.getInstance(context).getDownloadFileNoCheck(context, this);
		if (file != null && file.exists()) {
			linkPlay = file.getAbsolutePath();
		}
		return linkPlay;
	}

    /**
     * Returns null when the link is empty, so callers must check before loading it into a Cast
     * session; a downloaded file is never used here.
     */
    public MediaInfo getMediaInfo( Context context ) {
        String urlStream = link;
        if ( TextUtils.isEmpty( urlStream ) )
            return null;

        MediaMetadata movieMetadata = new MediaMetadata( MediaMetadata.MEDIA_TYPE_MOVIE );

        // The title is set even when name is empty; only the subtitle and artist fall back to the
        // app name string.
        movieMetadata.putString( MediaMetadata.KEY_TITLE, name );
        if ( !TextUtils.isEmpty( name ) ) {
            movieMetadata.putString( MediaMetadata.KEY_SUBTITLE, name );
            movieMetadata.putString( MediaMetadata.KEY_ARTIST, name );

        } else {
            movieMetadata.putString( MediaMetadata.KEY_SUBTITLE, context.getString( R.string.app_name  ) );
            movieMetadata.putString( MediaMetadata.KEY_ARTIST, context.getString( R.string.app_name ) );
        }

        // Only images starting with http are sent to the receiver; an empty or local value gets
        // the default cast image instead. The same image is added twice in both branches.
        if ( !TextUtils.isEmpty( img ) && img.startsWith( "http" ) ) {
            movieMetadata.addImage( new WebImage( Uri.parse( img ) ) );
            movieMetadata.addImage( new WebImage( Uri.parse( img ) ) );

        } else {
            movieMetadata.addImage( new WebImage( Uri.parse( ToyConstants.URL_IMAGE_DEFAULT_FOR_CHROME_CAST ) ) );
            movieMetadata.addImage( new WebImage( Uri.parse( ToyConstants.URL_IMAGE_DEFAULT_FOR_CHROME_CAST ) ) );
        }

        Log.e( "DCM", "=====>urlStream=" + urlStream );
        MediaInfo.Builder mediaInfoBuilder = new MediaInfo.Builder( urlStream )
                .setStreamType( MediaInfo.STREAM_TYPE_BUFFERED )
                .setMetadata( movieMetadata );

        // The content type comes from the URL text: for example a link like playlist.m3u8?token=x
        // contains .m3u8 and is sent as HLS, and any other link as MP4.
        if ( urlStream.toLowerCase().contains( ".m3u8" ) ) {
            mediaInfoBuilder.setContentType( "application/x-mpegurl" );
        } else {
            mediaInfoBuilder.setContentType( "video/mp4" );
        }

        return mediaInfoBuilder.build();
    }

	public String getPath() {
		return path;
	}

	/**
	 * A non-empty path marks the item as offline, whether or not the file still exists.
	 */
	public boolean isOffline() {
		return !TextUtils.isEmpty(path);
	}

	public void setDu(String du) {
		this.du = du;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
