/*
 * Holds a list of area records with BaseBean's code and msg. Each Ju51Bean is a flat set of twenty
 * string fields. Of the nested beans shown here, it alone defines value equality over all of its
 * fields, so records can be compared, deduplicated in sets or used as map keys. hashCode and
 * equals read exactly the same fields, which keeps equal records hashing alike. Ju51AreaBean
 * reuses this record type for single-area responses.
 */
package com.ju51.fuwu.bean;

import java.util.List;

public class Ju51AreaListBean  extends BaseBean{
	
	public List<Ju51Bean> data;
	
	
	public static class Ju51Bean  {

		public String areaType;
		public String capletter;
		public String code;
		public String createAt;
		public String description;
		public String hotCity;
		public String id;
		public String indexArea;
		public String isopen;
		public String keywords;
		public String logo;
		public String nodeId;
		public String parentIds;
		public String parentTitles;
		public String pinyin;
		public String priority;
		public String sort;
		public String status;
		public String title;
		public String updateAt;

		/**
		 * Mixes all twenty fields into one int: for each field the running result is multiplied by
		 * 31 and the field's hash is added, with a null field adding 0. Because equals reads the
		 * same fields, equal records always get the same hash, and any field added to the class
		 * must go into both methods. Changing a field changes the hash, so a record must not be
		 * altered while it sits in a hash-based set or map.
		 */
		@Override
		public int hashCode() {
			// Multiplying before each addition makes position count, so the same values placed in
			// swapped fields usually hash differently.
			final int prime = 31;
			// Starting at 1 means an all-null record hashes to 31 raised to the twentieth power,
			// wrapped to int, rather than to 0.
			int result = 1;
			result = prime * result
					+ ((areaType == null) ? 0 : areaType.hashCode());
			result = prime * result
					+ ((capletter == null) ? 0 : capletter.hashCode());
			result = prime * result + ((code == null) ? 0 : code.hashCode());
			result = prime * result
					+ ((createAt == null) ? 0 : createAt.hashCode());
			result = prime * result
					+ ((description == null) ? 0 : description.hashCode());
			result = prime * result
					+ ((hotCity == null) ? 0 : hotCity.hashCode());
			result = prime * result + ((id == null) ? 0 : id.hashCode());
			result = prime * result
					+ ((indexArea == null) ? 0 : indexArea.hashCode());
			result = prime * result + ((isopen == null) ? 0 : isopen.hashCode());
			result = prime * result
					+ ((keywords == null) ? 0 : keywords.hashCode());
			result = prime * result + ((logo == null) ? 0 : logo.hashCode());
			result = prime * result + ((nodeId == null) ? 0 : nodeId.hashCode());
			result = prime * result
					+ ((parentIds == null) ? 0 : parentIds.hashCode());
			result = prime * result
					+ ((parentTitles == null) ? 0 : parentTitles.hashCode());
			result = prime * result + ((pinyin == null) ? 0 : pinyin.hashCode());
			result = prime * result
					+ ((priority == null) ? 0 : priority.hashCode());
			result = prime * result + ((sort == null) ? 0 : sort.hashCode());
			result = prime * result + ((status == null) ? 0 : status.hashCode());
			result = prime * result + ((title == null) ? 0 : title.hashCode());
			result = prime * result
					+ ((updateAt == null) ? 0 : updateAt.hashCode());
			// Overflow wraps around silently in int arithmetic, so the result may be negative.
			return result;
		}

		/**
		 * Two records are equal only when they have exactly the same class and all twenty fields
		 * match, where null matches only null and otherwise String.equals decides. Example:
		 * records identical except for id "7" on one side and null on the other are unequal, since
		 * "7".equals(null) is false.
		 */
		@Override
		public boolean equals(Object obj) {
			// The same reference returns true without comparing any fields.
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			// getClass rather than instanceof, so a subclass instance never equals a plain
			// Ju51Bean, which keeps the relation symmetric.
			if (getClass() != obj.getClass())
				return false;
			// The class check above guarantees this cast cannot fail.
			Ju51Bean other = (Ju51Bean) obj;
			// Each block follows one pattern: a null field requires the other's to be null,
			// otherwise String.equals compares them, and the first mismatch returns false.
			if (areaType == null) {
				if (other.areaType != null)
					return false;
			} else if (!areaType.equals(other.areaType))
				return false;
			if (capletter == null) {
				if (other.capletter != null)
					return false;
			} else if (!capletter.equals(other.capletter))
				return false;
			if (code == null) {
				if (other.code != null)
					return false;
			} else if (!code.equals(other.code))
				return false;
			if (createAt == null) {
				if (other.createAt != null)
					return false;
			} else if (!createAt.equals(other.createAt))
				return false;
			if (description == null) {
				if (other.description != null)
					return false;
			} else if (!description.equals(other.description))
				return false;
			if (hotCity == null) {
				if (other.hotCity != null)
					return false;
			} else if (!hotCity.equals(other.hotCity))
				return false;
			if (id == null) {
				if (other.id != null)
					return false;
			} else if (!id.equals(other.id))
				return false;
			if (indexArea == null) {
				if (other.indexArea != null)
					return false;
			} else if (!indexArea.equals(other.indexArea))
				return false;
			if (isopen == null) {
				if (other.isopen != null)
					return false;
			} else if (!isopen.equals(other.isopen))
				return false;
			if (keywords == null) {
				if (other.keywords != null)
					return false;
			} else if (!keywords.equals(other.keywords))
				return false;
			if (logo == null) {
				if (other.logo != null)
					return false;
			} else if (!logo.equals(other.logo))
				return false;
			if (nodeId == null) {
				if (other.nodeId != null)
					return false;
			} else if (!nodeId.equals(other.nodeId))
				return false;
			if (parentIds == null) {
				if (other.parentIds != null)
					return false;
			} else if (!parentIds.equals(other.parentIds))
				return false;
			if (parentTitles == null) {
				if (other.parentTitles != null)
					return false;
			} else if (!parentTitles.equals(other.parentTitles))
				return false;
			if (pinyin == null) {
				if (other.pinyin != null)
					return false;
			} else if (!pinyin.equals(other.pinyin))
				return false;
			if (priority == null) {
				if (other.priority != null)
					return false;
			} else if (!priority.equals(other.priority))
				return false;
			if (sort == null) {
				if (other.sort != null)
					return false;
			} else if (!sort.equals(other.sort))
				return false;
			if (status == null) {
				if (other.status != null)
					return false;
			} else if (!status.equals(other.status))
				return false;
			if (title == null) {
				if (other.title != null)
					return false;
			} else if (!title.equals(other.title))
				return false;
			if (updateAt == null) {
				if (other.updateAt != null)
					return false;
			} else if (!updateAt.equals(other.updateAt))
				return false;
			// Reached only when all twenty fields matched.
			return true;
		}

	}
}
