/*
 * Holds one page of a channel feed as Gson builds it from the server's JSON. The page is a list of
 * items, and each item is a flat set of strings plus nested objects for its author, circle, goods
 * card, attachments, events, sign-ups, topics, positions and links. Every scalar is a String,
 * counts and flags included, and any key missing from the JSON leaves its field null. Three fields
 * on each item are filled by the client after parsing, to pair rows, hide items and attach ads.
 */
package com.mivetia.oohla.core.mode.home.api;

import com.mivetia.oohla.core.mode.ad.AdQueue;
import com.mivetia.oohla.core.mode.social_circle_send_content.DynamicAddViewData;

import java.util.List;

/** A page of a channel feed, parsed with Gson: the field names are the JSON keys. */
public class ContentsBean {

	/**
	 * Null when the answer has no datas key; GETBSInformationList swaps that for an empty list, so
	 * its callers never see null.
	 */
	private List<DatasBean> datas;

	public List<DatasBean> getDatas() {
		return datas;
	}

	/** One feed item: audio, news, video, goods card or social post (content_type). */
	public static class DatasBean {
		/**
		 * Like every scalar here it is a String, so ids are compared with equals, not ==.
		 */
		private String id;
		private String name;
		private String desc;
		private String icon;
		private String icon2;
		private String icon3;
		private String time;
		private String timedesc;
		private String audio_url;
		private String video_url;
		private String videocount;
		private String playlist_id;
		private String audio_commentcount;
		private String audio_index;
		/**
		 * Decides which nested objects an item fills. It is compared as text, so the goods card
		 * type must be matched as "13", not as a number.
		 */
		private String content_type;
		private String showtype;
		private String target;
		/**
		 * Kept as raw JSON text and not parsed into an object; whoever reads it parses it.
		 */
		private String json_param;
		private String source;
		private String subscript;
		private String subscript_color;
		private String comment_count;
		private String like_count;
		private String is_like;
		private String is_collect;
		private String is_comment;
		private String content_scope;
		private String hide_name;
		/**
		 * Null when the item has no media object, so check it before reading the author.
		 */
		private MediaBean media;
		private CircleBean circle;
		private ContentJsonBean content_json;
		/**
		 * Null, not empty, when the key is missing. FileData.type tells image, video and audio
		 * apart.
		 */
		private List<FileData> files;
		/**
		 * These lists, like files, are null rather than empty when their keys are missing, so
		 * check each one before iterating.
		 */
		private List<ActivitysBean> activitys;
		private List<SignupsBean> signups;
		private List<TopicsBean> topics;
		private List<PositionBean> position;
		private List<LinkBean> link;
		/** Set by the client: hidden after "fewer like this" or blocking its author. */
		private boolean boolean_hidden;
		/** Set by the client: the right-hand item of a side-by-side row. */
		private DatasBean datasBean2;
		/** Set by the client: the ad queue an ad row or slide shows. */
		private AdQueue adQueue;

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getDesc() {
			return desc;
		}

		public String getIcon() {
			return icon;
		}

		public String getIcon2() {
			return icon2;
		}

		public String getIcon3() {
			return icon3;
		}

		public String getTime() {
			return time;
		}

		public String getTimedesc() {
			return timedesc;
		}

		public String getAudio_url() {
			return audio_url;
		}

		public String getVideo_url() {
			return video_url;
		}

		public String getVideocount() {
			return videocount;
		}

		public String getPlaylist_id() {
			return playlist_id;
		}

		public String getAudio_commentcount() {
			return audio_commentcount;
		}

		public String getAudio_index() {
			return audio_index;
		}

		public String getContent_type() {
			return content_type;
		}

		/**
		 * With setTarget, one of two routing fields that can be overwritten after parsing; a row
		 * reads whichever value was set last.
		 */
		public void setContent_type(String content_type) {
			this.content_type = content_type;
		}

		public String getShowtype() {
			return showtype;
		}

		public String getTarget() {
			return target;
		}

		public void setTarget(String target) {
			this.target = target;
		}

		public String getJson_param() {
			return json_param;
		}

		public String getSource() {
			return source;
		}

		public String getSubscript() {
			return subscript;
		}

		public String getSubscript_color() {
			return subscript_color;
		}

		public String getComment_count() {
			return comment_count;
		}

		/**
		 * Counts stay strings, so a caller that bumps one parses it, adds and writes the text
		 * back; for example "12" becomes "13". A null or non-numeric value makes Integer.parseInt
		 * throw, so check it first.
		 */
		public void setComment_count(String comment_count) {
			this.comment_count = comment_count;
		}

		public String getLike_count() {
			return like_count;
		}

		public void setLike_count(String like_count) {
			this.like_count = like_count;
		}

		public String getIs_like() {
			return is_like;
		}

		/**
		 * Setting a flag here changes only this object; nothing in this class sends the change to
		 * the server.
		 */
		public void setIs_like(String is_like) {
			this.is_like = is_like;
		}

		public String getIs_collect() {
			return is_collect;
		}

		public void setIs_collect(String is_collect) {
			this.is_collect = is_collect;
		}

		public String getIs_comment() {
			return is_comment;
		}

		public String getContent_scope() {
			return content_scope;
		}

		public String getHide_name() {
			return hide_name;
		}

		public MediaBean getMedia() {
			return media;
		}

		public CircleBean getCircle() {
			return circle;
		}

		public ContentJsonBean getContent_json() {
			return content_json;
		}

		public List<FileData> getFiles() {
			return files;
		}

		public List<ActivitysBean> getActivitys() {
			return activitys;
		}

		public List<SignupsBean> getSignups() {
			return signups;
		}

		public List<TopicsBean> getTopics() {
			return topics;
		}

		public List<PositionBean> getPosition() {
			return position;
		}

		public List<LinkBean> getLink() {
			return link;
		}

		public boolean isBoolean_hidden() {
			return boolean_hidden;
		}

		/**
		 * Starts as false after parsing, because Gson leaves the field at its default, so every
		 * item is visible until the client sets this.
		 */
		public void setBoolean_hidden(boolean boolean_hidden) {
			this.boolean_hidden = boolean_hidden;
		}

		public DatasBean getDatasBean2() {
			return datasBean2;
		}

		/**
		 * Pairs this item with a second one so one row object carries both; the second item's own
		 * datasBean2 is left untouched.
		 */
		public void setDatasBean2(DatasBean datasBean2) {
			this.datasBean2 = datasBean2;
		}

		public AdQueue getAdQueue() {
			return adQueue;
		}

		/**
		 * Null on every item the client has not given an ad queue.
		 */
		public void setAdQueue(AdQueue adQueue) {
			this.adQueue = adQueue;
		}

		/** The author (a user or a media account); follow is "1" when the current user follows it. */
		public static class MediaBean {
			private String uid;
			private String name;
			private String job;
			private String photo;
			private String follow;
			private String is_media;

			public String getUid() {
				return uid;
			}

			public String getName() {
				return name;
			}

			public String getJob() {
				return job;
			}

			public String getPhoto() {
				return photo;
			}

			public String getFollow() {
				return follow;
			}

			/**
			 * Updates this author in place. Gson builds a separate MediaBean for each item, so
			 * several items by the same author must each be updated.
			 */
			public void setFollow(String follow) {
				this.follow = follow;
			}

			public String getIs_media() {
				return is_media;
			}
		}

		/** The social circle a post belongs to. */
		public static class CircleBean {
			private String id;
			private String name;
			private String logo;

			public String getId() {
				return id;
			}

			public String getName() {
				return name;
			}

			public String getLogo() {
				return logo;
			}
		}

		/** A goods card (content_type 13). */
		public static class ContentJsonBean {
			/**
			 * Distinct from DatasBean.showtype: the two are parsed from different objects and may
			 * differ.
			 */
			private String showtype;
			private String image;
			private String categoryname;
			private String title;
			private String city;
			/**
			 * Prices and the sale count are strings as sent, so any arithmetic or formatting on
			 * them needs parsing first.
			 */
			private String oldprice;
			private String salenum;
			private String price;

			public String getShowtype() {
				return showtype;
			}

			public String getImage() {
				return image;
			}

			public String getCategoryname() {
				return categoryname;
			}

			public String getTitle() {
				return title;
			}

			public String getCity() {
				return city;
			}

			public String getOldprice() {
				return oldprice;
			}

			public String getSalenum() {
				return salenum;
			}

			public String getPrice() {
				return price;
			}
		}

		/** An attached file: type "1" image, "2" video, "3" audio. */
		public static class FileData {
			private String type;
			private String cover;
			private String timelong;
			private String title;

			public String getType() {
				return type;
			}

			public String getCover() {
				return cover;
			}

			public String getTimelong() {
				return timelong;
			}

			public String getTitle() {
				return title;
			}
		}

		/** An event (active_type "0") or a vote ("3" single, "5" multiple choice) with its options. */
		public static class ActivitysBean {
			private String id;
			private String active_type;
			private String start_time;
			private String end_time;
			private String address;
			private String active_user_count;
			/**
			 * Parsed directly into AddActiveDataMode.ActiveTopic items, so that class's fields
			 * decide which option keys are read.
			 */
			private List<AddActiveDataMode.ActiveTopic> form_json;

			public String getId() {
				return id;
			}

			public String getActive_type() {
				return active_type;
			}

			public String getStart_time() {
				return start_time;
			}

			public String getEnd_time() {
				return end_time;
			}

			public String getAddress() {
				return address;
			}

			public String getActive_user_count() {
				return active_user_count;
			}

			/**
			 * A string count that the client can overwrite in place without reparsing the page.
			 */
			public void setActive_user_count(String active_user_count) {
				this.active_user_count = active_user_count;
			}

			public List<AddActiveDataMode.ActiveTopic> getForm_json() {
				return form_json;
			}
		}

		/** A sign-up form and its fields. */
		public static class SignupsBean {
			private String index;
			/**
			 * Parsed into DynamicAddViewData.SignsData, so that class's fields decide which form
			 * keys are read.
			 */
			private List<DynamicAddViewData.SignsData> form_json;

			public String getIndex() {
				return index;
			}

			public List<DynamicAddViewData.SignsData> getForm_json() {
				return form_json;
			}
		}

		/**
		 * A name and answer pair; either stays null when its key is missing.
		 */
		public static class TopicsBean {
			private String name;
			private String answer;

			public String getName() {
				return name;
			}

			public String getAnswer() {
				return answer;
			}
		}

		/**
		 * Only lng and index are read; Gson drops any other key of a position object.
		 */
		public static class PositionBean {
			private String lng;
			private String index;

			public String getLng() {
				return lng;
			}

			public String getIndex() {
				return index;
			}
		}

		/**
		 * A link's icon, title and url, with index kept as the server's string.
		 */
		public static class LinkBean {
			private String icon;
			private String url;
			private String title;
			private String index;

			public String getIcon() {
				return icon;
			}

			public String getUrl() {
				return url;
			}

			public String getTitle() {
				return title;
			}

			public String getIndex() {
				return index;
			}
		}
	}
}
