/*
 * Stores a highlighted passage as a Room table row: its start and end offsets, a colour or
 * underline style, the passage text, an optional note, a creation time and a chapter number. Two
 * nested converters let Room store the Style as its constant name and the Date as epoch
 * milliseconds. Style also ties each style to a menu item id, a colour resource and a marker
 * drawable.
 */
package es.welvelio.bookbreader.model;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.arch.persistence.room.TypeConverter;
import android.arch.persistence.room.TypeConverters;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import es.welvelio.bookbreader.R;

import java.io.Serializable;
import java.util.Date;

@Entity
@TypeConverters({Highlight.Style.class, Highlight.DateTypeConverter.class})
public class Highlight implements Serializable {
	// Boxed so a new highlight can carry null here and have Room assign the key on insert.
	@PrimaryKey(autoGenerate = true)
	private Long id;

	@ColumnInfo(name = "start")
	@NonNull
	private Integer start;

	@ColumnInfo(name = "end")
	@NonNull
	private Integer end;

	@ColumnInfo(name = "style")
	@NonNull
	private Style style;

	@ColumnInfo(name = "content")
	@NonNull
	private String content;

	@ColumnInfo(name = "note")
	@Nullable
	private String note;

	@ColumnInfo(name = "date_creation")
	@NonNull
	private Date dateCreation;

	@ColumnInfo(name = "chapter")
	private Integer chapter;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	@NonNull
	public Integer getStart() {
		return start;
	}

	public void setStart(@NonNull Integer start) {
		this.start = start;
	}

	@NonNull
	public Integer getEnd() {
		return end;
	}

	public void setEnd(@NonNull Integer end) {
		this.end = end;
	}

	@NonNull
	public Style getStyle() {
		return style;
	}

	public void setStyle(@NonNull Style style) {
		this.style = style;
	}

	@NonNull
	public String getContent() {
		return content;
	}

	public void setContent(@NonNull String content) {
		this.content = content;
	}

	@Nullable
	public String getNote() {
		return note;
	}

	public void setNote(@Nullable String note) {
		this.note = note;
	}

	@NonNull
	public Date getDateCreation() {
		return dateCreation;
	}

	public void setDateCreation(@NonNull Date dateCreation) {
		this.dateCreation = dateCreation;
	}

	// Equal when obj's id equals this id. A null obj, a non-Highlight obj, or an obj whose id is
	// null throws inside the try and falls back to identity comparison; a null id on this side
	// alone gives false.
	@Override
	public boolean equals(Object obj) {
		try {
			return ((Highlight) obj).getId().equals(this.id);
		} catch (Throwable e) {
			return super.equals(obj);
		}

	}

	public Integer getChapter() {
		return chapter;
	}

	public void setChapter(Integer chapter) {
		this.chapter = chapter;
	}

	// Room uses these for dateCreation: a Date becomes milliseconds since the epoch and back, so
	// the column holds a plain long.
	public static class DateTypeConverter {
		@TypeConverter
		public long convertDateToLong(Date date) {
			return date.getTime();
		}

		@TypeConverter
		public Date convertLongToDate(long dateLong) {
			return new Date (dateLong);
		}
	}

	public enum Style {

		YELLOW(R.id.highlight_yellow, R.color.yellow),
		GREEN(R.id.highlight_green, R.color.green),
		BLUE(R.id.highlight_blue, R.color.blue),
		PINK(R.id.highlight_pink, R.color.pink),
		/**
		 * UNDERLINED carries 0 in place of a colour resource.
		 */
		UNDERLINED(R.id.highlight_underlined, 0);

		private final int colorResource;

		private final int menuIdResource;

		Style(int menuID, int color) {
			this.colorResource = color;
			this.menuIdResource = menuID;
		}

		public int getColorResource() {
			return colorResource;
		}

		public int getMenuIdResource() {
			return menuIdResource;
		}

		/**
		 * Any style not listed, which here is only UNDERLINED, gets the underline marker.
		 */
		public int getDrawableResource() {
			int drawableRes;
			switch (this) {
				case GREEN:
					drawableRes = R.drawable.ic_green_marker;
					break;
				case YELLOW:
					drawableRes = R.drawable.ic_yellow_marker;
					break;
				case BLUE:
					drawableRes = R.drawable.ic_blue_marker;
					break;
				case PINK:
					drawableRes = R.drawable.ic_pink_marker;
					break;
				default:
					drawableRes = R.drawable.ic_underline_marker;
					break;
			}
			return drawableRes;
		}

		/**
		 * Reverses getMenuIdResource for the four colours; any other id, including
		 * highlight_underlined or an unrelated one, yields UNDERLINED rather than null.
		 */
		public static Style getStyleFromMenuId(int idResource) {
			Style style;
			switch (idResource) {
				case R.id.highlight_blue:
					style = BLUE;
					break;
				case R.id.highlight_green:
					style = GREEN;
					break;
				case R.id.highlight_pink:
					style = PINK;
					break;
				case R.id.highlight_yellow:
					style = YELLOW;
					break;
				default:
					style = UNDERLINED;
			}
			return style;
		}

		/**
		 * Matches the stored name exactly and case-sensitively; an unknown name returns null, so
		 * renaming a constant leaves older rows without a style.
		 */
		@TypeConverter
		public static Style getStyle(String name) {
			for (Style style : Style.values()) {
				if (style.name().equals(name)) {
					return style;
				}
			}
			return null;
		}

		@TypeConverter
		public static String getStyleString(Style style) {
			return style.name();
		}
	}
}
