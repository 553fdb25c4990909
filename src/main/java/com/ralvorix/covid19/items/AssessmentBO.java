/*
 * Gson binding for an assessment response: a success flag and a Data object holding four option
 * lists (syntoms, fevers, preconditions, contact histories), each entry an id and a name. Each
 * field is filled from the JSON key named in its @SerializedName, which must match the reply
 * exactly.
 */
package com.ralvorix.covid19.items;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AssessmentBO {

    @SerializedName("success")
    @Expose
    public Boolean success;
    @SerializedName("data")
    @Expose
    public AssessmentBO.Data data;

    public class Data {

        /**
         * The lists start as null, so a missing or null key leaves them null rather than empty,
         * and callers must check before iterating.
         */
        @SerializedName("syntoms")
        @Expose
        public List<Syntoms> syntomsList = null;
        @SerializedName("fevers")
        @Expose
        public List<Fevers> feversList = null;
        @SerializedName("preconditions")
        @Expose
        public List<PreConditions> preConditionsList = null;

        @SerializedName("contact_histories")
        @Expose
        public List<ContactHistories> contactHistoriesList = null;

    }

    public class ContactHistories {

        @SerializedName("id")
        @Expose
        public Integer id;
        @SerializedName("name")
        @Expose
        public String name;

    }

    public class PreConditions {

        @SerializedName("id")
        @Expose
        public Integer id;
        @SerializedName("name")
        @Expose
        public String name;

    }

    public class Fevers {

        @SerializedName("id")
        @Expose
        public Integer id;
        @SerializedName("name")
        @Expose
        public String name;

    }

    public class Syntoms {

        @SerializedName("id")
        @Expose
        public Integer id;
        @SerializedName("name")
        @Expose
        public String name;

    }

}
