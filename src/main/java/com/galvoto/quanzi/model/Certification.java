/*
 * Holds the current user's identity or business verification as read from a JSON object, and
 * answers which state it is in and what the UI should say or allow. from fills the fields and
 * marks the instance loaded. The is-checks compare status and type with the constants, and
 * canOpenShop, canOpenJob, canSubmit and blockReason combine those checks with the can_shop and
 * can_job flags. A record without a positive id counts as unverified whatever its status says.
 */
package com.galvoto.quanzi.model;

import org.json.JSONObject;

import unnamed.JsonUtils;

/**
 * 实名 / 企业认证模型
 */
public class Certification {

    // ---------------------------------------------------------------- 常量

    public static final String TYPE_PERSONAL     = "personal";
    public static final String TYPE_ENTERPRISE   = "enterprise";
    public static final String TYPE_INSTITUTION  = "institution";

    /**
     * After from, status is never left empty: an empty value falls back to none.
     */
    public static final String STATUS_NONE     = "none";
    public static final String STATUS_PENDING  = "pending";
    public static final String STATUS_APPROVED = "approved";
    public static final String STATUS_REJECTED = "rejected";

    // ---------------------------------------------------------------- 字段

    public long    id;
    public String  type           = "";
    public String  status         = STATUS_NONE;
    public String  realName       = "";
    public String  idNumber       = "";
    public String  contactPhone   = "";

    public String  companyName    = "";
    public String  creditCode     = "";

    /**
     * Each flag says whether that document has been uploaded; all stay false when the JSON has no
     * documents object.
     */
    public boolean docIdCardFront;
    public boolean docIdCardBack;
    public boolean docBusinessLicense;

    public String  rejectReason   = "";
    public String  reviewedAt     = "";
    public String  createdAt      = "";
    public String  updatedAt      = "";

    public String  consentVersion = "";
    public String  consentedAt    = "";

    /**
     * Permission flags from the server; they only take effect together with approved status.
     */
    public boolean canShop;
    public boolean canJob;

    /**
     * Only from with a non-null object sets this, so it separates a parsed record from a
     * default-constructed placeholder.
     */
    public boolean loaded;

    public static Certification from(JSONObject j) {
        Certification c = new Certification();
        if (j == null) return c;

        c.id              = j.optLong("id",            0);
        c.type            = JsonUtils.getString("type",            j);
        String st         = JsonUtils.getString("status",          j);
        c.status          = st.isEmpty() ? STATUS_NONE : st;

        c.realName        = JsonUtils.getString("real_name",       j);
        c.idNumber        = JsonUtils.getString("id_number",       j);
        c.contactPhone    = JsonUtils.getString("contact_phone",   j);

        c.companyName     = JsonUtils.getString("company_name",    j);
        c.creditCode      = JsonUtils.getString("credit_code",     j);

        JSONObject doc     = j.optJSONObject("documents");
        if (doc != null) {
            c.docIdCardFront     = JsonUtils.getBoolean("id_card_front",     doc);
            c.docIdCardBack      = JsonUtils.getBoolean("id_card_back",      doc);
            c.docBusinessLicense = JsonUtils.getBoolean("business_license",  doc);
        }

        c.rejectReason    = JsonUtils.getString("reject_reason",   j);
        c.reviewedAt      = JsonUtils.getString("reviewed_at",     j);
        c.createdAt       = JsonUtils.getString("created_at",      j);
        c.updatedAt       = JsonUtils.getString("updated_at",      j);

        c.consentVersion  = JsonUtils.getString("consent_version", j);
        c.consentedAt     = JsonUtils.getString("consented_at",    j);

        c.canShop         = JsonUtils.getBoolean("can_shop",         j);
        c.canJob          = JsonUtils.getBoolean("can_job",          j);

        c.loaded          = true;
        return c;
    }

    // ---------------------------------------------------------------- 状态判定 / 文案

    public boolean isNone()      { return STATUS_NONE.equals(status)     || id <= 0; }
    public boolean isPending()   { return STATUS_PENDING.equals(status); }
    public boolean isApproved()  { return STATUS_APPROVED.equals(status); }
    public boolean isRejected()  { return STATUS_REJECTED.equals(status); }

    public boolean isPersonal()    { return TYPE_PERSONAL.equals(type); }
    public boolean isEnterprise()  { return TYPE_ENTERPRISE.equals(type); }
    public boolean isInstitution() { return TYPE_INSTITUTION.equals(type); }

    /**
     * Both require approved status, so an approved record without can_shop, or a pending one with
     * it, returns false.
     */
    public boolean canOpenShop() { return isApproved() && canShop; }
    public boolean canOpenJob()  { return isApproved() && canJob; }

    /**
     * Because isNone also accepts an id of 0 or less, a record with status approved but no id
     * still counts as submittable.
     */
    public boolean canSubmit() { return isNone() || isRejected(); }

    public String typeLabel() {
        if (isPersonal())    return "个人认证";
        if (isEnterprise())  return "企业认证";
        if (isInstitution()) return "机构认证";
        return "";
    }

    public String statusTitle() {
        // Unknown status values fall to the default and read as unverified.
        switch (status) {
            case STATUS_PENDING:  return "审核中";
            case STATUS_APPROVED: return "已认证";
            case STATUS_REJECTED: return "认证未通过";
            case STATUS_NONE:
            default:              return "未认证";
        }
    }

    /**
     * The badge reuses the type label, so an unknown type gives an empty badge.
     */
    public String badgeLabel() {
        return typeLabel();
    }

    /** 证件上传进度：返回 [已上传数, 总数 3] */
    public int[] documentsProgress() {
        int up = 0;
        if (docIdCardFront)      up++;
        if (docIdCardBack)       up++;
        if (docBusinessLicense)  up++;
        // The total is fixed at 3, so a record with both ID card sides uploaded and no business
        // licence reports [2, 3].
        return new int[]{ up, 3 };
    }

    /** 未认证时禁止访问模块的提示语 */
    public String blockReason(boolean isShop) {
        String verb = isShop ? "开店" : "发布招聘";
        // isNone is tested first, so a record with id 0 gets the complete-verification message
        // even if its status is pending; approved records reach the last line whatever can_shop or
        // can_job say.
        if (isNone())     return "需要先完成实名认证才能" + verb;
        if (isPending())  return "认证审核中，通过后即可" + verb;
        if (isRejected()) return "认证未通过，重新提交通过后即可" + verb;
        return "当前认证类型不支持" + verb + "，请检查认证信息";
    }
}
