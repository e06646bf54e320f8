/*
 * Turns view actions into DataControl requests and reports each result back through the IMainView
 * given to the constructor. A success becomes view.Success with an integer code that tells the
 * view which request finished, and a failure becomes view.Failed with either the error text or a
 * code string. The draft path has the most steps: PublishAddImageSaveDraft checks the title and
 * image count and compresses local images through compressImage_two. uploadFiles then rebuilds the
 * draft's photo ids, and GetsellerDraftProduct saves the draft, with flage choosing the step after
 * the save. Results arrive whenever DataControl calls back, so one view can receive several codes
 * in any order.
 */
package ch999.app.UI.jishi.page;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import ch999.app.UI.app.request.DataControl;
import ch999.app.UI.app.utils.Tools;
import ch999.app.UI.jishi.data.PublishDraftData;
import ch999.app.UI.jishi.data.PublishFileResponseData;

import com.scorpio.frame.data.ImageData;
import com.scorpio.frame.request.DataResponse;
import com.scorpio.frame.util.FileUtil;
import com.scorpio.frame.util.ImageUtil;
import com.scorpio.frame.view.MDProgressDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import library.Util.Logs;

public class Imainpresenter {

    private static final String TAG = "MainPresenter";

    private MDProgressDialog dialog;

    /**
     * Receives every result in the class; it is set once by the constructor and read by every
     * callback.
     */
    private IMainView view;


    public Imainpresenter(IMainView view) {
        this.view = view;
    }


    /**
     * Holds the outcome of the last IsEmpty scan; it is reset to true at the start of each scan of
     * a non-empty array.
     */
    private boolean flage1;
    /**
     * Reports Success(1, 0) only when the array has at least one entry and no entry equals the
     * empty string. The first empty entry reports Failed and stops the scan. For example, {"a",
     * ""} gives one Failed and {"a", "b"} gives Success(1, 0). An empty array reports nothing at
     * all.
     */
    public void IsEmpty(String[] ItemList){

        if (ItemList.length > 0) {
            flage1 = true;
            for(String it : ItemList){
                if(it.equals("")){
                    view.Failed("不能为空");
                    flage1 = false;
                    break;
                }
            }
            if(flage1){
                view.Success(1,0);
            }
        }


 }


    /*
    *  flage 保存草稿成功后的处理：
    *  case 0 :   本页面不做处理
    *  case 1 :   通知视图成功
    *  case 2 :   记录草稿 id 并跳转发布页
    *  case 3 :   跳转下一步
    * */


    public void GetsellerDraftProduct(Context context, PublishDraftData draftData, Integer flage){


        // Gives the callback a handle on the draft: case 2 writes the returned id into it, and
        // cases 2 and 3 pass it to the next page.
        final PublishDraftData draftData2 = draftData;
        DataControl.sellerDraftProduct(context, draftData, new DataResponse() {
            @Override
            public void onSucc(Object response) {
                // flage picks the follow-up listed above. Any value other than 0 to 3 reports
                // Failed even though the server save succeeded.
                switch (flage) {
                    case 0:
                        break;
                    case 1:
                        view.Success(1, 0);
                        break;
                    case 2:
                        // Case 2 expects the response to be the saved draft id as a String. If the
                        // text is not numeric, parseInt throws before the jump to the publish
                        // page.
                        final String id = (String) response;
                        draftData2.setId(Integer.parseInt(id));
                        JumpStart.fabu_actionStart(context, draftData2);
                        break;
                    case 3:
                        JumpStart.fabuThree_actionStart(context, draftData2);
                        break;
                    default:
                        view.Failed("不存在");
                        break;
                }


            }

            @Override
            public void onFail(String error) {
                view.Failed(error);
            }
        });
    }

    /**
     * Forwards the draft list unchanged as code 2.
     */
    public void GetfetchDraftList(Context context) {

        DataControl.fetchDraftList(context, new DataResponse() {
            @Override
            public void onSucc(Object response) {
                view.Success(2, response);
            }

            @Override
            public void onFail(String error) {
                view.Failed(error);
            }

        });
    }






    /**
     * Forwards the fetched product as code 3.
     */
    public void GetMySellerGetProduct(Context context,PublishDraftData draftData) {

        DataControl.GetMySellerGetProduct(context,draftData, new DataResponse() {
            @Override
            public void onSucc(Object response) {

                view.Success(3, response);
            }

            @Override
            public void onFail(String error) {
                view.Failed(error);
            }

        });

    }

    /**
     * Also uses code 2, the same code as the draft list, so a view that issues both requests must
     * tell the results apart by what it asked for.
     */
    public void GetfetchFeatureTag(Context context) {


        DataControl.fetchFeatureTag(context, new DataResponse() {
            @Override
            public void onSucc(Object response) {
                view.Success(2, response);
            }

            @Override
            public void onFail(String error) {
                view.Failed(error);
            }
        });


    }

    /**
     * Sends the draft's getJd and getWd values. A failure reports the string "2", which matches
     * the success code, instead of the error text.
     */
    public void GetBaiduAddressInfor(Context context,PublishDraftData draftData) {
        DataControl.GetBaiduAddressInfor(context, draftData.getDraft().getJd(), draftData.getDraft().getWd(), new DataResponse() {
            @Override
            public void onSucc(Object response) {
                view.Success(2, response);
            }

            @Override
            public void onFail(String error) {
                view.Failed("2");

            }
        });

    }

    /**
     * Success is code 3; a failure reports "3" and drops the error text.
     */
    public void GetTermsOfYanjiService(Context context) {



        DataControl.getTermsOfYanjiService(context, new DataResponse() {
            @Override
            public void onSucc(Object response) {
                view.Success(3, response);
            }

            @Override
            public void onFail(String error) {
                view.Failed("3");
            }
        });


    }

    /**
     * Success is code 2; a failure reports "2".
     */
    public void GetWeiXinInfor(Context context) {

        DataControl.getWeiXinInfor(context, new DataResponse() {
            @Override
            public void onSucc(Object response) {
                view.Success(2, response);
            }

            @Override
            public void onFail(String error) {
                view.Failed("2");
            }
        });


    }

    /**
     * Passes the four strings through unchanged. Success is code 3 and a failure reports "3".
     */
    public void BanWeiXinInfor(Context context,String openid,String weixin_image,String nickName,String unionid) {

        DataControl.BanWeiXinInfor(context, openid,weixin_image,nickName,unionid,new DataResponse() {
            @Override
            public void onSucc(Object response) {
                view.Success(3, response);
            }

            @Override
            public void onFail(String error) {
                view.Failed("3");
            }
        });


    }


    /**
     * Passes the app id, secret and code through to DataControl. Success is code 4, and a failure
     * reports "4".
     */
    public void WeiChatToken(Context context,String WX_APP_ID,String WX_SECRET,String WX_CODE) {

        DataControl.WeiChatToken(context,WX_APP_ID,WX_SECRET,WX_CODE,new DataResponse() {
            @Override
            public void onSucc(Object response) {
                view.Success(4, response);
            }

            @Override
            public void onFail(String error) {
                view.Failed("4");
            }
        });
    }



    /**
     * Code 5 is used only here.
     */
    public void sellerSupplyProduct(Context context,PublishDraftData draftData) {
      DataControl.sellerSupplyProduct(context,draftData, new DataResponse() {
          @Override
          public void onSucc(Object response) {
              view.Success(5, response);
          }

          @Override
          public void onFail(String error) {
              view.Failed(error);

          }
      });


    }




    /**
     * The response is dropped; the view gets only Success(1, 0).
     */
    public void PostSubmitComplaints(Context context,int SellProductId, String Reason, String Remark,String fileids) {

        DataControl.submitComplaints(context, SellProductId, Reason, Remark,fileids,new DataResponse() {
            @Override
            public void onSucc(Object response) {
                view.Success(1, 0);
            }

            @Override
            public void onFail(String error) {
                view.Failed(error);
            }
        });
    }


    /**
     * Like PostSubmitComplaints but for a user id; it reports Success(3, 0) and drops the
     * response.
     */
    public void PostSubmitComplaintsUser(Context context,int BeReportedUserId, String Reason, String Remark,String fileids) {

        DataControl.ReportUser(context, BeReportedUserId, Reason, Remark,fileids,new DataResponse() {
            @Override
            public void onSucc(Object response) {
                view.Success(3, 0);
            }

            @Override
            public void onFail(String error) {
                view.Failed(error);
            }
        });
    }


    /**
     * Passes type and linkId through and returns the raw response as code 2. The draft flow does
     * not use this method; it calls uploadFiles below, which always uses type 1.
     */
    public void PostUploadFiles(Context context,int type, int linkId, List<String> imagePathList) {



        DataControl.uploadFiles(context,type, linkId, imagePathList, new DataResponse() {

            @Override
            public void onSucc(Object response) {

                view.Success(2, response);
            }

            @Override
            public void onFail(final String error) {
                view.Failed(error);
            }
        });

    }




    /**
     * Returns the evaluation list as code 2.
     */
    public void GetEvaluateList(Context context,Integer OrderId){

        DataControl.getEvaluateList(context, OrderId, new DataResponse() {
            @Override
            public void onSucc(Object response) {
                view.Success(2,response);
            }

            @Override
            public void onFail(String error) {
                view.Failed(error);
            }
        });
    }




    /**
     * Returns the label list for the given Type as code 2.
     */
    public void GetEvaluateLables(Context context,int Type){
        DataControl.getEvaluateLables(context, Type, new DataResponse() {
            @Override
            public void onSucc(Object response) {
                view.Success(2,response);
            }

            @Override
            public void onFail(String error) {
                view.Failed(error);
            }
        });

    }




    /**
     * Unlike the other submit calls, this one passes the server response along with code 1.
     */
    public void PostOrderEvaluation(Context context,int OrderId, int Type, String Tags, String Remark,String fileids){

        DataControl.postOrderEvaluation(context, OrderId, Type, Tags, Remark,fileids, new DataResponse() {
            @Override
            public void onSucc(Object response) {
                view.Success(1,response);
            }

            @Override
            public void onFail(String error) {
                view.Failed(error);
            }
        });

    }


    /**
     * The prices are passed as strings, so formatting is left to DataControl; success gives
     * Success(1, 0).
     */
    public void changeOrderPrice(Context context,Integer OrderId, String price, String postage) {

        DataControl.changeOrderPrice(context, OrderId, price, postage, new DataResponse() {
            @Override
            public void onSucc(Object response) {
                view.Success(1,0);
            }

            @Override
            public void onFail(String error) {
                view.Failed(error);
            }
        });

    }



    /*
    * 设置发货
    * */
    public void submitOrderInfor(Context context,int OrderId, String deliveryNumber, String wuliuCompany) {

        // Success gives Success(1, 0) with no data.
        DataControl.submitOrderInfor(context, OrderId, deliveryNumber, wuliuCompany, new DataResponse() {
            @Override
            public void onSucc(Object response) {
                view.Success(1,0);
            }

            @Override
            public void onFail(String error) {
                view.Failed(error);
            }
        });

    }



    /**
     * Uploads the images as type 1 tied to the draft id, then lists the existing picIds first and
     * the new file ids after them as the draft photos, and saves the draft using flage.
     */
    public void uploadFiles(final Integer flage,final Context context, final PublishDraftData draftData1, final List<Integer> picIds, final List<String> imagePathList){
        // imagePathList must not be null, because toString is called on it before anything else.
        Logs.Debug("imagelist=============13=="+imagePathList.toString());
        final PublishDraftData draftData3 = draftData1;
        final Context context2 = context;
        // Type 1 and the draft's getId() link the uploaded files to this draft.
        DataControl.uploadFiles(context,1, draftData1.getId(), imagePathList, new DataResponse() {

            @Override
            public void onSucc(Object response) {
                // getFileIds is expected to be comma-separated numeric ids. Each piece goes
                // through Integer.parseInt, so an empty or non-numeric piece throws and the draft
                // is not saved.
                String fileids = ((PublishFileResponseData) response).getFileIds();
                Logs.Debug("imagelist=============14=="+fileids.toString());
                PublishDraftData.DraftBean.PhotosBean photo;
                // The kept photos are listed again from picIds below, so the list starts empty.
                draftData3.getDraft().getPhotos().clear();

                if(picIds.size()>0) {

                    for (Integer id :picIds) {
                        photo = new PublishDraftData.DraftBean.PhotosBean();
                        photo.setId(id);
                        draftData3.getDraft().getPhotos().add(photo);
                    }
                }

                // New ids are appended after the kept ones. For example, picIds [7, 9] and fileids
                // "12,15" give photo ids 7, 9, 12, 15.
                for (String id : fileids.split(",")) {
                    photo = new PublishDraftData.DraftBean.PhotosBean();
                    photo.setId(Integer.parseInt(id));
                    draftData3.getDraft().getPhotos().add(photo);
                }


                // The caller's flage is passed on, so the step after the save matches the one the
                // user chose.
                GetsellerDraftProduct(context2,draftData3,flage);



            }

            @Override
            public void onFail(final String error) {
                    view.Failed(error);
            }
        });
    }

    /*
    * 压缩本地图片，全部处理完后保存草稿或先上传图片再保存草稿
    * */
    public void PublishAddImageSaveDraft(final int flage,final Context context,String etName,String etname1,  final List<String> imagePathList,final Integer listSize,final List<Integer> picIds, final PublishDraftData draftData){

        // flage must not be null; it is also used below as the int passed to
        // GetsellerDraftProduct.
        Logs.Debug("flage============"+flage);
        Logs.Debug("etName============"+etName);
        Logs.Debug("image.size============"+imagePathList.size());

        // Only flage 2 (save, then go to the publish page) requires a title and at least four
        // images; flags 0, 1 and 3 save with neither.
        if (flage==2 && Tools.isEmpty(etName)) {
            view.Failed("检查一下，是不是没填标题呀");
            return;
        }
        // size() - 4 < 0 is size() < 4, so three images fail and four pass.
        if (flage==2 && imagePathList.size() - 4 < 0) {
            view.Failed("至少需要上传四张图片！");
            return;
        }


        // A null or empty previous title becomes "", so the comparison below never calls equals on
        // null.
        String etnam = TextUtils.isEmpty(etname1) ? "" : etname1;
        final int biaoshi = flage;

        // An unchanged title leaves the draft's name as it is and goes on to image handling.
        if (etnam.equals(etName)) {
        } else {

            draftData.getDraft().setName(etName);
            // When the title changed and every image (listSize of them) already has a server id,
            // the draft is saved right away and image processing is skipped.
            if (imagePathList.size() == listSize && picIds.size() == listSize) {
                GetsellerDraftProduct(context, draftData, biaoshi);
                return;
            }
        }


        final List<String> imagePathList_isnoyasuo = new ArrayList<>();

        // With no images there is nothing to compress or upload, so the draft is saved directly.
        if (imagePathList.isEmpty()) {
            GetsellerDraftProduct(context, draftData, biaoshi);
            return;
        }

        if(imagePathList.size()>0) {
            Uri uri = Uri.parse("");
            ImageData imagedata = new ImageData();
            Logs.Debug("imagelist=============11=="+imagePathList.toString());
            for (final String item : imagePathList) {
                if (item.startsWith("/")) {
                    uri = Uri.fromFile(new File(item));
                } else if (item.startsWith("file://") || item.startsWith("content://")) {
                    uri = Uri.parse(item);
                }
                imagedata = new ImageData(uri);

                // Remote http and https paths are added as they are, with no compression.
                if (item.startsWith("https://") || item.startsWith("http://")) {

                    imagePathList_isnoyasuo.add(item);
                    // Each branch checks whether the current item completes the list.
                    // compressImage_two calls back before it returns, so the list fills in loop
                    // order and only the last item triggers the save or upload.
                    if (imagePathList.size() == imagePathList_isnoyasuo.size()) {
                        // If all listSize images are present and all have ids, the draft is saved.
                        // If fewer than listSize have ids but every path has one, it is also
                        // saved. Otherwise, everything collected is uploaded. For example, with
                        // listSize 5, five ids and five paths give a save, while three ids and
                        // five paths give an upload.
                        if (imagePathList_isnoyasuo.size() == listSize && picIds.size() == listSize) {
                            GetsellerDraftProduct(context, draftData, biaoshi);
                        } else {
                            if (picIds.size() < listSize && imagePathList.size() == picIds.size()) {
                                GetsellerDraftProduct(context, draftData, biaoshi);
                            } else {
                                uploadFiles(biaoshi, context, draftData, picIds, imagePathList_isnoyasuo);
                            }
                        }

                    }
                    // Skips the compression step for remote paths.
                    continue;
                }
                Logs.Debug("imagelist=============11=="+item.toString());
                compressImage_two(context, imagedata, new DataResponse() {
                    @Override
                    public void onSucc(Object response) {

                        Logs.Debug("imagelist=============12=="+response.toString().split(",")[0]);

                        // Keeps only the saved file path, which compressImage_two puts before the
                        // first comma.
                        imagePathList_isnoyasuo.add(response.toString().split(",")[0]);
                        Logs.Debug("imagePathlist============1==" + item);
                        Logs.Debug("imagePathlist============gg==" + imagePathList.size() + "--" + imagePathList_isnoyasuo.size());
                        // Applies the same completion check and decision as for remote paths.
                        if (imagePathList.size() == imagePathList_isnoyasuo.size()) {

                            if (imagePathList_isnoyasuo.size() == listSize && picIds.size() == listSize) {
                                GetsellerDraftProduct(context, draftData, biaoshi);
                            } else {

                                if (picIds.size() < listSize && imagePathList.size() == picIds.size()) {
                                    GetsellerDraftProduct(context, draftData, biaoshi);
                                } else {
                                    Logs.Debug("imagelist=============13=="+imagePathList_isnoyasuo.toString());
                                    uploadFiles(biaoshi, context, draftData, picIds, imagePathList_isnoyasuo);
                                }
                            }
                        }

                    }

                    @Override
                    public void onFail(String error) {
                        // A failure only shows a toast. The collected list then never reaches
                        // imagePathList's size, so neither a save nor an upload happens.
                        Tools.toast(context, error);
                    }
                });
            }


        }

    }



    //压缩图片
    public void compressImage(final Context context, final ImageData imagedata, final List<String> imagePathList, final DataResponse dr) {
        // A null imagedata returns without calling dr.
        if (imagedata != null) {

            final List<String>imaList = imagePathList;
            Logs.Debug("imagePathList===============imalist=="+imagedata.imgUri.getPath());
            // Runs Luban compression on the file at the uri's path.
            ImageUtil.lubanCompress(context, new File(imagedata.imgUri.getPath()), new DataResponse() {
                @Override
                public void onSucc(Object response) {

                    File file = (File) response;
                    // Inserts the compressed path just before the last element; for example, [a,
                    // b] becomes [a, c, b]. An empty list gives index -1 and throws.
                    imaList.add(imaList.size()-1,file.getPath());
                    // Hands back the same list object the caller passed in, now changed.
                    dr.onSucc(imaList);

                    Logs.Debug("imagePathList===============imalist=="+imaList.toString());
                }
                // A failure is ignored and dr is never called.
                @Override
                public void onFail(String error) {

                }
            });
        }
    }



    //压缩图片
    public void compressImage(final Context context, final ImageData imagedata, final DataResponse dr) {
        // A null imagedata returns without calling dr.
        if (imagedata != null) {


            ImageUtil.lubanCompress(context, new File(imagedata.imgUri.getPath()), new DataResponse() {
                @Override
                public void onSucc(Object response) {

                    File file = (File) response;
                    // Returns only the compressed file's path, with no list involved.
                    dr.onSucc(file.getPath());


                }
                // A failure is ignored and dr is never called.
                @Override
                public void onFail(String error) {

                }
            });
        }
    }

    //保存图片到本地，在压缩图片
    public void compressImages_tow(final Context context, final ImageData imagedata, final List<String> imagePathList, final DataResponse dr) {


        if (imagedata != null) {

            final List<String> imaList = imagePathList;
            // The name is the current time in milliseconds, so two calls within the same
            // millisecond produce the same file name.
            String fileName = new Date().getTime() + ".jpg";
            // Writes a scaled copy limited by 400 and 400 under fileName; that saved file, not the
            // original, is the one Luban compresses.
            imagedata.compress(context, 400, 400, fileName);
            // The path built from fileName is taken to be where compress wrote the scaled copy.
            final String filecompresspath = FileUtil.appSavePathFile(fileName);


            File file = new File(filecompresspath);


            ImageUtil.lubanCompress(context, file, new DataResponse() {
                @Override
                public void onSucc(Object response) {
                    File file = (File) response;
                    // Uses the same insert-before-last rule as compressImage, on the list the
                    // caller passed in.
                    imaList.add(imaList.size()-1,file.getPath());

                    Logs.Debug("file==============" + file.getPath());
                    Logs.Debug("file==============filecompresspath==" + filecompresspath);
                    dr.onSucc(imaList);
                }

                // A failure is ignored and dr is never called.
                @Override
                public void onFail(String error) {

                }
            });
        }

    }



    //保存图片到本地，在压缩图片
    public void compressImage_two(final Context context, final ImageData imagedata, final DataResponse dr) {



        // A null imagedata returns without calling dr.
        if (imagedata != null) {

            String fileName = new Date().getTime() + ".jpg";
            // Scales within 480 by 800, which is larger than the 400 by 400 used in
            // compressImages_tow, and skips Luban entirely.
            String compressResult = imagedata.compress(context, 480, 800, fileName);
            final String filecompresspath = FileUtil.appSavePathFile(fileName);

            // Calls back before returning with the saved path, a comma, and then compress's return
            // value; callers split on the comma to get the path.
            dr.onSucc(filecompresspath+","+compressResult);


        }

    }

    //删除文件夹中的文件
    public void deleteFilesByDirectory(File directory) {
        // Deletes only the directory's direct entries and ignores each delete result. Since
        // File.delete fails on a non-empty directory, non-empty subdirectories and their contents
        // stay.
        if (directory != null && directory.exists() && directory.isDirectory()) {
            for (File item : directory.listFiles()) {
                item.delete();
            }
        }
    }

}
