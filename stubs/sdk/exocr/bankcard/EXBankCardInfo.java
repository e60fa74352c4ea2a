// Stand-in for the exocr bank-card OCR engine's EXBankCardInfo (exocr.bankcard): one recognised bank
// card. a() the text shown, e() the card number, b()/c()/d() the frame and its size, m the card image.
package exocr.bankcard;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class EXBankCardInfo implements Parcelable {
    String cardNum = "";
    String timeText = "";
    byte[] frame;
    int width;
    int height;
    public Bitmap m;

    public EXBankCardInfo() {
    }

    /** Shown text: the card number and how long the recognition took. */
    public String a() {
        return cardNum + "\n" + timeText;
    }

    public byte[] b() {
        return frame;
    }

    public int c() {
        return width;
    }

    public int d() {
        return height;
    }

    public String e() {
        return cardNum;
    }

    /** time taken, e.g. "120ms" */
    public void a(String timeText) {
        this.timeText = timeText;
    }

    public void a(byte[] frame) {
        this.frame = frame;
    }

    public void a(int width) {
        this.width = width;
    }

    public void b(int height) {
        this.height = height;
    }

    public int describeContents() {
        return 0;
    }

    /** The frame and image stay behind; the capture screen hands the image on by itself. */
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(cardNum);
        out.writeString(timeText);
        out.writeInt(width);
        out.writeInt(height);
    }

    public static final Parcelable.Creator<EXBankCardInfo> CREATOR = new Parcelable.Creator<EXBankCardInfo>() {
        public EXBankCardInfo createFromParcel(Parcel in) {
            EXBankCardInfo info = new EXBankCardInfo();
            info.cardNum = in.readString();
            info.timeText = in.readString();
            info.width = in.readInt();
            info.height = in.readInt();
            return info;
        }

        public EXBankCardInfo[] newArray(int size) {
            return new EXBankCardInfo[size];
        }
    };
}
