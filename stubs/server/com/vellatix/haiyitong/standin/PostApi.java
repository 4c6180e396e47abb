package com.vellatix.haiyitong.standin;

import static com.vellatix.haiyitong.standin.Backend.on;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Stand-in backend handlers for posts (scenic spots, services, homestays: list, praise, comments,
 * purchase links, publish / edit / close; purchase requests published from a photo set) and the photo market (photo sets, praise, favourites, my
 * purchased / favourite / for-sale photos, keywords, the signature-tag page and its comments).
 *
 * <p>Tables: posts (PostEntity fields + statusCode 1 in effect / 2 closed / 3 deleted), postPraises
 * {postID, memberID}, postComments {commentsID, postID, createMemberID, comments, createDate},
 * postProducts {postID, productID} (products of a post; purchase links add rows to products too),
 * currencies (CurrencyJsonModel), photos (MitoInfo fields), photoPraises / photoFavorites /
 * photoPurchases {photoID, memberID}, photoAuthors (a member's personal tag / group-building page),
 * tagComments (comments left on those pages), dicts {dictType, dictCode, dictName, description}, brands.
 */
final class PostApi {
  private PostApi() {}

  static void register() {
    // ---------------------------------------------------------------- posts
    // condition {currentPage, pageSize, postType "5,6,7", statusCode, searchWord, categoryID,
    //  memberID (my posts) or praiseMemberID (the Find list)} -> {count, list: PostEntity[]}
    on("/post/selectPost", r -> {
      JSONObject c = r.json("condition");
      String owner = c.getString("memberID");
      String viewer = owner != null ? owner : c.getString("praiseMemberID");
      String types = c.getString("postType");
      String status = c.getString("statusCode");
      String word = c.getString("searchWord");
      String category = c.getString("categoryID");
      List<JSONObject> rows = Store.rows("posts", p -> (owner == null || owner.equals(p.getString("memberID")))
          && (types == null || List.of(types.split(",")).contains(p.getString("postType")))
          && (status == null || status.equals(p.getString("statusCode")))
          && (category == null || category.equals(p.getString("categoryID")))
          && (blank(word) || contains(p, word, "title", "contents", "keyWords")));
      rows.sort(Comparator.comparing((JSONObject p) -> p.getString("createDate")).reversed());
      List<JSONObject> out = new ArrayList<>();
      for (JSONObject p : rows) out.add(post(p, viewer));
      return page(out, c);
    });
    // memberID, postID, type 1 praise / 0 take back -> {resultCode}
    on("/post/savePostPraise", r -> {
      JSONObject p = Store.find("posts", "postID", r.get("postID"));
      if (p == null || !"1".equals(p.getString("statusCode"))) return result("1", "帖子已关闭");
      mark("postPraises", "postID", r.get("postID"), r.get("memberID"), "1".equals(r.get("type")));
      return result("0", "");
    });
    // postID, isView, memberID -> PostEntity
    on("/post/getPostByID", r -> {
      JSONObject p = Store.find("posts", "postID", r.get("postID"));
      if (p == null) return new JSONObject();
      if ("1".equals(r.get("isView"))) p.put("totalViewNum", p.getIntValue("totalViewNum") + 1);
      return post(p, r.get("memberID"));
    });
    // condition {currentPage, pageSize, postID, memberID} -> {count, list: MarketProductInfo[]}
    on("/post/selectPostToProductList", r -> {
      JSONObject c = r.json("condition");
      List<JSONObject> out = new ArrayList<>();
      for (JSONObject l : Store.rows("postProducts", l -> l.getString("postID").equals(c.getString("postID")))) {
        JSONObject prod = Store.find("products", "productID", l.getString("productID"));
        if (prod != null) out.add(prod);
      }
      return page(out, c);
    });
    // condition {currentPage, pageSize, postID} -> {count, list: PostEntity[] (commentsID, comments, author, ...)}
    on("/post/selectPostComments", r -> {
      JSONObject c = r.json("condition");
      List<JSONObject> rows = Store.rows("postComments", m -> m.getString("postID").equals(c.getString("postID")));
      rows.sort(Comparator.comparing((JSONObject m) -> m.getString("createDate")).reversed());
      List<JSONObject> out = new ArrayList<>();
      for (JSONObject m : rows) {
        JSONObject who = member(m.getString("createMemberID"));
        out.add(new JSONObject(true).fluentPutAll(m).fluentPut("memberID", m.getString("createMemberID"))
            .fluentPut("author", who.getString("MemberName")).fluentPut("avatarPic", who.getString("AvatarPic")));
      }
      return page(out, c);
    });
    // condition {createMemberID, postID, comments} -> {resultCode}; only posts in effect take comments
    on("/post/insertPostComments", r -> {
      JSONObject c = r.json("condition");
      JSONObject p = Store.find("posts", "postID", c.getString("postID"));
      if (p == null || !"1".equals(p.getString("statusCode")) || blank(c.getString("comments"))) {
        return result("1", "评论失败");
      }
      Store.insert("postComments", new JSONObject(true).fluentPut("commentsID", Store.nextId())
          .fluentPut("postID", c.getString("postID")).fluentPut("createMemberID", c.getString("createMemberID"))
          .fluentPut("comments", c.getString("comments")).fluentPut("createDate", now()));
      return result("0", "");
    });
    on("/post/deletePostComments", r ->
        Store.remove("postComments", "commentsID", r.get("commentsID")) ? result("0", "") : result("1", "评论不存在"));
    // linkInfo {postID, memberID, price} -> {productID}: a product that sells the post at that total price
    on("/post/addPurchaseLink", r -> {
      JSONObject l = r.json("linkInfo");
      JSONObject p = Store.find("posts", "postID", l.getString("postID"));
      if (p == null) return result("1", "帖子不存在");
      JSONObject seller = member(l.getString("memberID"));
      String id = Store.nextId();
      String price = String.format("%.2f", Double.parseDouble(l.getString("price")));
      Store.insert("products", new JSONObject(true).fluentPut("productID", id)
          .fluentPut("buyerID", l.getString("memberID")).fluentPut("buyerName", seller.getString("MemberName"))
          .fluentPut("showTitle", p.getString("title")).fluentPut("productPrice", price).fluentPut("price", price)
          .fluentPut("salesPrice", "0").fluentPut("picture", firstPicture(p.getString("picUrls")))
          .fluentPut("picUrls", firstPicture(p.getString("picUrls"))).fluentPut("statusCode", "3")
          .fluentPut("saledNum", "0").fluentPut("revenueMoney", "0.00").fluentPut("showContent", p.getString("contents"))
          .fluentPut("releaseDate", now()).fluentPut("postID", p.getString("postID")));
      Store.insert("postProducts", new JSONObject(true).fluentPut("postID", p.getString("postID")).fluentPut("productID", id));
      return result("0", "").fluentPut("productID", id);
    });
    // condition: CreatPostInfo (services, spots, homestays) or, from PublishOrEditPostActivity, the post's brand,
    // source country and photoID without a title -> {resultCode}; a new postID adds the post, a known one changes
    // it; republishType 1 (republish a closed post) puts it back in effect
    on("/post/savePost", r -> {
      JSONObject c = r.json("condition");
      if (blank(c.getString("title")) && blank(c.getString("contents")) || blank(c.getString("memberID"))) {
        return result("1", "请输入标题");
      }
      JSONObject p = Store.find("posts", "postID", c.getString("postID"));
      if (p == null) {
        p = Store.insert("posts", new JSONObject(true).fluentPut("postID", c.getString("postID"))
            .fluentPut("createDate", now()).fluentPut("totalViewNum", 0).fluentPut("statusCode", "1"));
      } else if (!p.getString("memberID").equals(c.getString("memberID"))) {
        return result("1", "无权修改");
      }
      for (String k : new String[] {"postType", "memberID", "picUrls", "title", "contents", "keyWords", "currencyCode",
          "currencyName", "exchangeRate", "price", "rebateType", "rebateAmount", "num", "durationDayType", "brandCode",
          "brandName", "photoID", "ifPartnerSee"}) {
        p.put(k, c.get(k));
      }
      JSONArray spec = new JSONArray();
      if (c.getJSONArray("spec") != null) {
        for (Object o : c.getJSONArray("spec")) {
          JSONObject s = (JSONObject) o;
          if (s.get("price") != null && s.getDoubleValue("price") > 0) spec.add(s);
        }
      }
      p.put("spec", spec);
      JSONObject cur = Store.find("memberCurrencies", "currencyCode", c.getString("currencyCode"));
      p.put("currencySymbol", cur == null ? "" : cur.getString("currencySign"));
      JSONObject author = member(c.getString("memberID"));
      boolean country = !blank(c.getString("countryName")); // the source country picked, else the author's
      p.put("countryCode", country ? c.get("countryCode") : author.getOrDefault("CountryCode", "CN"));
      p.put("countryName", country ? c.get("countryName") : author.getOrDefault("CountryName", "中国"));
      if (c.getIntValue("republishType") == 1) p.put("statusCode", "1");
      return result("0", "");
    });
    // postID, statusCode 2 close / 3 delete -> {resultCode}
    on("/post/updatePostStatus", r -> {
      JSONObject p = Store.find("posts", "postID", r.get("postID"));
      if (p == null) return result("1", "帖子不存在");
      p.put("statusCode", r.get("statusCode"));
      return result("0", "");
    });

    // ---------------------------------------------------------------- photo market
    // condition {memberID, keyWord, currentPage, pageSize, dispSeq} -> {count, list: SelectMitoInfo[]}
    on("/photo/selectPhotosByCondition", r -> {
      JSONObject c = r.json("condition");
      String word = c.getString("keyWord");
      List<JSONObject> rows = Store.rows("photos", p -> blank(word) || contains(p, word, "brandName", "keyWord", "goodsDesc"));
      return page(photoList(rows, c), c);
    });
    // memberID, photoID, ifPraise "true"/"false" -> {resultCode}
    on("/photo/savePhotoPraise", r -> {
      if (Store.find("photos", "photoID", r.get("photoID")) == null) return result("1", "美图已删除");
      mark("photoPraises", "photoID", r.get("photoID"), r.get("memberID"), "true".equals(r.get("ifPraise")));
      return result("0", "");
    });
    on("/photo/savePhotoFavorite", r -> {
      if (Store.find("photos", "photoID", r.get("photoID")) == null) return result("1", "美图已删除");
      mark("photoFavorites", "photoID", r.get("photoID"), r.get("memberID"), "true".equals(r.get("ifFavorite")));
      return result("0", "");
    });
    // condition {memberID, flag 1 purchased / 2 favourites, keyWord, currentPage, pageSize, dispSeq} -> {list}
    on("/photo/selectMyPhotos", r -> {
      JSONObject c = r.json("condition");
      String table = "1".equals(c.getString("flag")) ? "photoPurchases" : "photoFavorites";
      Set<String> mine = new LinkedHashSet<>();
      for (JSONObject m : Store.rows(table, m -> m.getString("memberID").equals(c.getString("memberID")))) {
        mine.add(m.getString("photoID"));
      }
      String word = c.getString("keyWord");
      List<JSONObject> rows = Store.rows("photos", p -> mine.contains(p.getString("photoID"))
          && (blank(word) || contains(p, word, "brandName", "keyWord", "goodsDesc")));
      return page(photoList(rows, c), c);
    });
    // condition {memberID, keyWord, currentPage, pageSize, dispSeq} -> {list: SalePhotosInfo[]}: my photo sets
    on("/photo/selectMySalePhotos", r -> {
      JSONObject c = r.json("condition");
      List<JSONObject> rows = Store.rows("photos", p -> p.getString("memberID").equals(c.getString("memberID")));
      return page(photoList(rows, c), c);
    });
    // photoID, memberID -> MitoInfo
    on("/photo/getPhotoByID", r -> {
      JSONObject p = Store.find("photos", "photoID", r.get("photoID"));
      return p == null ? new JSONObject() : photo(p, r.get("memberID"));
    });
    // condition {photoID ("" for a new set), memberID, categoryID, brandCode, brandName, goodsDesc, salesPrice,
    //  tmallORJDPrice, keyWord, rollingPicUrls, detailsPicUrls} -> {resultCode}
    on("/photo/savePhoto", r -> {
      JSONObject c = r.json("condition");
      if (blank(c.getString("rollingPicUrls")) || blank(c.getString("brandName")) || blank(c.getString("keyWord"))) {
        return result("1", "信息不完整");
      }
      JSONObject p = blank(c.getString("photoID")) ? null : Store.find("photos", "photoID", c.getString("photoID"));
      if (p == null) {
        p = Store.insert("photos", new JSONObject(true).fluentPut("photoID", Store.nextId()).fluentPut("createDate", now())
            .fluentPut("totalSaledNum", "0").fluentPut("keyWordType", "1"));
      } else if (!p.getString("memberID").equals(c.getString("memberID"))) {
        return result("1", "无权修改");
      }
      for (String k : new String[] {"memberID", "categoryID", "brandCode", "brandName", "goodsDesc", "keyWord",
          "rollingPicUrls", "detailsPicUrls"}) {
        p.put(k, c.getString(k));
      }
      p.put("salesPrice", money(c.getString("salesPrice")));
      p.put("tmallORJDPrice", money(c.getString("tmallORJDPrice")));
      return result("0", "");
    });
    on("/photo/deletePhoto", r -> {
      if (!Store.remove("photos", "photoID", r.get("photoID"))) return result("1", "美图不存在");
      for (String t : new String[] {"photoPraises", "photoFavorites"}) Store.remove(t, "photoID", r.get("photoID"));
      return result("0", "");
    });
    // a member made a product from a photo set (the product editor): the set counts as purchased
    on("/photo/insertPhotoPurchaseDO", r -> {
      JSONObject p = Store.find("photos", "photoID", r.get("photoID"));
      if (p == null) return result("1", "美图不存在");
      if (!has("photoPurchases", "photoID", r.get("photoID"), r.get("memberID"))) {
        Store.insert("photoPurchases", new JSONObject(true).fluentPut("photoID", r.get("photoID")).fluentPut("memberID", r.get("memberID")));
        p.put("totalSaledNum", String.valueOf(p.getIntValue("totalSaledNum") + 1));
      }
      return result("0", "");
    });
    // keyWords, keyWordType -> [{keyWord, keyWordType}]: brands (1) and keywords (2) of the photos that match
    on("/photo/selectKeyWords", r -> {
      String word = r.get("keyWords");
      Set<String> seen = new LinkedHashSet<>();
      JSONArray out = new JSONArray();
      for (JSONObject p : Store.rows("photos", p -> blank(word) || contains(p, word, "brandName", "keyWord", "goodsDesc"))) {
        if (!blank(p.getString("brandName")) && seen.add("1" + p.getString("brandName"))) {
          out.add(new JSONObject(true).fluentPut("keyWord", p.getString("brandName")).fluentPut("keyWordType", "1"));
        }
        for (String k : String.valueOf(p.getString("keyWord")).split("[,，]")) {
          if (!blank(k) && seen.add("2" + k.trim())) {
            out.add(new JSONObject(true).fluentPut("keyWord", k.trim()).fluentPut("keyWordType", "2"));
          }
        }
      }
      return out;
    });
    // condition {currentPage, pageSize, memberID, dispSeq} -> {list: [{photoID, detailsPicUrls: one picture}]}: the
    // pictures of a page of my photo sets (pageSize counts sets), newest set first
    on("/photo/selectMyPhotoURLs", r -> {
      JSONObject c = r.json("condition");
      List<JSONObject> sets = photoList(Store.rows("photos", p -> p.getString("memberID").equals(c.getString("memberID"))), c);
      JSONArray out = new JSONArray();
      for (Object o : page(sets, c).getJSONArray("list")) {
        JSONObject p = (JSONObject) o;
        for (String u : (p.getString("rollingPicUrls") + "|||" + p.getString("detailsPicUrls")).split("\\|\\|\\|")) {
          if (!blank(u) && !"null".equals(u)) out.add(new JSONObject(true).fluentPut("photoID", p.getString("photoID")).fluentPut("detailsPicUrls", u));
        }
      }
      return new JSONObject(true).fluentPut("count", out.size()).fluentPut("list", out);
    });
    // the same for the pictures of my products
    on("/photo/selectProductPicURL", r -> {
      JSONObject c = r.json("condition");
      List<JSONObject> out = new ArrayList<>();
      for (JSONObject p : Store.rows("products", p -> c.getString("memberID").equals(p.getString("buyerID")))) {
        for (String u : String.valueOf(p.getString("picUrls")).split("\\|\\|\\|")) {
          String pic = u.split("\\|")[0];
          if (!blank(pic) && !"null".equals(pic)) out.add(new JSONObject(true).fluentPut("detailsPicUrls", pic));
        }
      }
      return page(out, c);
    });
    // memberID -> MitoInfo: the member's personal tag page (praise and favourites its photos got)
    on("/photo/getRecommendInLabel", r -> {
      String id = r.get("memberID");
      JSONObject a = author(id);
      int praise = 0, favourite = 0;
      for (JSONObject p : Store.rows("photos", p -> id.equals(p.getString("memberID")))) {
        praise += count("photoPraises", p.getString("photoID"));
        favourite += count("photoFavorites", p.getString("photoID"));
      }
      return tagPage(a, id).fluentPut("totalPraiseNum", String.valueOf(praise))
          .fluentPut("totalFavoriteNum", String.valueOf(favourite))
          .fluentPut("personalityIntroduction", a.getString("personalityIntroduction"))
          .fluentPut("personalityImgUrls", a.getString("personalityImgUrls"));
    });
    // memberID -> MitoInfo: the member's group-building page (its products and the orders on them)
    on("/photo/getRecommendPhotoBuildGroup", r -> {
      String id = r.get("memberID");
      JSONObject a = author(id);
      int products = Store.rows("products", p -> id.equals(p.getString("buyerID"))).size();
      int orders = Store.rows("orders", o -> id.equals(o.getString("BuyerID"))).size(); // BillInfo: BuyerID is the seller
      return tagPage(a, id).fluentPut("productTotalNum", String.valueOf(products))
          .fluentPut("orderTotalNum", String.valueOf(orders))
          .fluentPut("businessIntroduction", a.getString("businessIntroduction"))
          .fluentPut("personalityImgUrls", a.getString("groupImgUrls"))
          .fluentPut("wxGroupCodeURL", a.getString("wxGroupCodeURL"));
    });
    // type (1 template changed, 2 share), condition {memberID, personalityImgUrls, personalityIntroduction, photoTemplateType}
    on("/photo/savePhotoAuthor", r -> {
      JSONObject c = r.json("condition");
      JSONObject a = author(c.getString("memberID"));
      a.put("personalityImgUrls", c.getString("personalityImgUrls"));
      a.put("personalityIntroduction", c.getString("personalityIntroduction"));
      a.put("photoTemplateType", c.getString("photoTemplateType"));
      return result("0", "");
    });
    // the same for the group-building page: businessIntroduction and the WeChat group's QR picture
    on("/photo/savePhotoBuildGroup", r -> {
      JSONObject c = r.json("condition");
      if (blank(c.getString("wXGroupCodeURL"))) return result("1", "请上传微信二维码群码图片");
      JSONObject a = author(c.getString("memberID"));
      a.put("groupImgUrls", c.getString("personalityImgUrls"));
      a.put("businessIntroduction", c.getString("businessIntroduction"));
      a.put("groupTemplateType", c.getString("photoTemplateType"));
      a.put("wxGroupCodeURL", c.getString("wXGroupCodeURL"));
      return result("0", "");
    });
    // condition {currentPage, pageSize, createMemberID, tagMemberID, tagType} -> {count, list: MitoInfo[]}, pinned first
    on("/photo/selectPersonalTagsComments", r -> {
      JSONObject c = r.json("condition");
      List<JSONObject> rows = Store.rows("tagComments", m -> m.getString("tagMemberID").equals(c.getString("tagMemberID"))
          && (blank(c.getString("tagType")) || c.getString("tagType").equals(m.getString("tagType"))));
      rows.sort(Comparator.comparing((JSONObject m) -> !"true".equals(m.getString("ifTop")))
          .thenComparing(Comparator.comparing((JSONObject m) -> m.getString("createDate")).reversed()));
      List<JSONObject> out = new ArrayList<>();
      for (JSONObject m : rows) {
        JSONObject who = member(m.getString("createMemberID"));
        out.add(new JSONObject(true).fluentPutAll(m).fluentPut("memberNickName", who.getString("MemberName"))
            .fluentPut("avatarPic", who.getString("AvatarPic")));
      }
      return page(out, c);
    });
    // commentsID, isTop 1 pin / 0 unpin -> {resultCode}
    on("/photo/setTopPersonalTagsComments", r -> {
      JSONObject m = Store.find("tagComments", "commentsID", r.get("commentsID"));
      if (m == null) return result("1", "评论不存在");
      m.put("ifTop", "1".equals(r.get("isTop")) ? "true" : "false");
      return result("0", "");
    });
    on("/photo/deletePersonalTagsComments", r ->
        Store.remove("tagComments", "commentsID", r.get("commentsID")) ? result("0", "") : result("1", "评论不存在"));
    // MemberID -> {Status 0 has products to sell / 1 none}: its own published products (statusCode 3) or those of
    // a supplier it distributes for (distributions statusCode 2, in progress)
    on("/api/Product/CheckIsHasProduct", r -> new JSONObject(true).fluentPut("Status", sellable(r.get("MemberID")).isEmpty() ? "1" : "0"));
  }

  /** The products that a member sells: its own on shelf and those of the suppliers it distributes for. */
  static List<JSONObject> sellable(String id) {
    Set<String> sellers = new LinkedHashSet<>();
    sellers.add(id);
    for (JSONObject d : Store.rows("distributions", d -> id != null && id.equals(d.getString("distributorID"))
        && "2".equals(d.getString("statusCode")))) {
      sellers.add(d.getString("buyerID"));
    }
    return Store.rows("products", p -> sellers.contains(p.getString("buyerID")) && "3".equals(p.getString("statusCode")));
  }

  // ---------------------------------------------------------------- replies

  /** A post as PostEntity, with its author, praise total and whether the viewer praised it. */
  private static JSONObject post(JSONObject p, String viewer) {
    JSONObject a = member(p.getString("memberID"));
    return new JSONObject(true).fluentPutAll(p).fluentPut("author", a.getString("MemberName"))
        .fluentPut("avatarPic", a.getString("AvatarPic"))
        .fluentPut("totalPraiseNum", count("postPraises", "postID", p.getString("postID")))
        .fluentPut("isPraise", viewer != null && has("postPraises", "postID", p.getString("postID"), viewer) ? 1 : 0);
  }

  /** A photo set as MitoInfo / SelectMitoInfo / SalePhotosInfo for a viewer. */
  private static JSONObject photo(JSONObject p, String viewer) {
    JSONObject a = member(p.getString("memberID"));
    String id = p.getString("photoID");
    return new JSONObject(true).fluentPutAll(p).fluentPut("author", a.getString("MemberName"))
        .fluentPut("avatarPic", a.getString("AvatarPic"))
        .fluentPut("totalPraiseNum", String.valueOf(count("photoPraises", id)))
        .fluentPut("totalFavoriteNum", String.valueOf(count("photoFavorites", id)))
        .fluentPut("ifPraise", String.valueOf(viewer != null && has("photoPraises", "photoID", id, viewer)))
        .fluentPut("ifFavorite", String.valueOf(viewer != null && has("photoFavorites", "photoID", id, viewer)));
  }

  /** Photo sets for the condition's member, sorted by dispSeq: 1 praise, 2 sales, 3 price up, 4 price down, 5 newest. */
  private static List<JSONObject> photoList(List<JSONObject> rows, JSONObject c) {
    List<JSONObject> out = new ArrayList<>();
    for (JSONObject p : rows) out.add(photo(p, c.getString("memberID")));
    Comparator<JSONObject> newest = Comparator.comparing((JSONObject p) -> p.getString("createDate")).reversed();
    Comparator<JSONObject> by;
    switch (c.getIntValue("dispSeq")) {
      case 1: by = Comparator.comparing((JSONObject p) -> -p.getIntValue("totalPraiseNum")); break;
      case 2: by = Comparator.comparing((JSONObject p) -> -p.getIntValue("totalSaledNum")); break;
      case 3: by = Comparator.comparing((JSONObject p) -> p.getDoubleValue("salesPrice")); break;
      case 4: by = Comparator.comparing((JSONObject p) -> -p.getDoubleValue("salesPrice")); break;
      default: by = newest;
    }
    out.sort(by.thenComparing(newest));
    return out;
  }

  /** The tag page's common part: author, avatar and template. */
  private static JSONObject tagPage(JSONObject a, String memberID) {
    JSONObject m = member(memberID);
    return new JSONObject(true).fluentPut("memberID", memberID).fluentPut("author", m.getString("MemberName"))
        .fluentPut("avatarPic", m.getString("AvatarPic")).fluentPut("photoTemplateType", a.getString("photoTemplateType"));
  }

  /** The member's tag-page settings (photoAuthors row), made empty on first use. */
  private static JSONObject author(String memberID) {
    JSONObject a = Store.find("photoAuthors", "memberID", memberID);
    return a != null ? a : Store.insert("photoAuthors", new JSONObject(true).fluentPut("memberID", memberID).fluentPut("photoTemplateType", "0"));
  }

  /** One page of a list: {count, list}. */
  private static JSONObject page(List<JSONObject> all, JSONObject c) {
    int size = c.getIntValue("pageSize") <= 0 ? 10 : c.getIntValue("pageSize");
    int from = (Math.max(c.getIntValue("currentPage"), 1) - 1) * size;
    JSONArray list = new JSONArray();
    for (int i = from; i < Math.min(all.size(), from + size); i++) list.add(all.get(i));
    return new JSONObject(true).fluentPut("count", all.size()).fluentPut("list", list);
  }

  // ---------------------------------------------------------------- helpers

  private static JSONObject member(String id) {
    JSONObject m = Store.find("members", "MemberID", id);
    return m == null ? new JSONObject() : m;
  }

  private static boolean has(String table, String key, String id, String memberID) {
    return !Store.rows(table, m -> id.equals(m.getString(key)) && memberID.equals(m.getString("memberID"))).isEmpty();
  }

  private static int count(String table, String key, String id) {
    return Store.rows(table, m -> id.equals(m.getString(key))).size();
  }

  private static int count(String table, String photoID) {
    return count(table, "photoID", photoID);
  }

  /** Adds or takes back a member's mark (praise, favourite) on a post or photo. */
  private static void mark(String table, String key, String id, String memberID, boolean on) {
    Predicate<Object> mine = o -> id.equals(((JSONObject) o).getString(key)) && memberID.equals(((JSONObject) o).getString("memberID"));
    Store.table(table).removeIf(mine);
    if (on) Store.insert(table, new JSONObject(true).fluentPut(key, id).fluentPut("memberID", memberID));
  }

  private static boolean contains(JSONObject row, String word, String... fields) {
    for (String f : fields) if (row.getString(f) != null && row.getString(f).contains(word.trim())) return true;
    return false;
  }

  private static String firstPicture(String picUrls) {
    return blank(picUrls) ? "" : picUrls.split("\\|\\|\\|")[0].split("\\|")[0];
  }

  private static String money(String s) {
    return String.format("%.2f", blank(s) ? 0 : Double.parseDouble(s));
  }

  private static boolean blank(String s) {
    return s == null || s.trim().isEmpty();
  }

  private static JSONObject result(String code, String msg) {
    return new JSONObject(true).fluentPut("resultCode", code).fluentPut("resultMsg", msg);
  }

  private static String now() {
    return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
  }
}
