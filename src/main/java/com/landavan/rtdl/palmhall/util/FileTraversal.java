/*
 * Parcelable holder for one album folder, its name and the image paths in it, as built by
 * Util.LocalImgFileList and passed to ImgsActivity under the "data" extra.
 */
package com.landavan.rtdl.palmhall.util;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地相册中的一个图片文件夹：文件夹名和其中的图片路径
 */
public class FileTraversal implements Parcelable {
	public String filename;
	/**
	 * Raw list sent with writeList; its elements must be types Parcel supports, here path Strings.
	 */
	public List filecontent = new ArrayList();

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(filename);
		dest.writeList(filecontent);
	}

	public static final Parcelable.Creator<FileTraversal> CREATOR = new Parcelable.Creator<FileTraversal>() {
		public FileTraversal createFromParcel(Parcel source) {
			FileTraversal ft = new FileTraversal();
			ft.filename = source.readString();
			ft.filecontent = source.readArrayList(FileTraversal.class.getClassLoader());
			return ft;
		}

		public FileTraversal[] newArray(int size) {
			return new FileTraversal[size];
		}
	};
}
