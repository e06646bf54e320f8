/*
 * Holds one activity's detail payload as a tree of plain beans: a page of extra products in
 * MoreproductEntity, and a list of IndexEntity entries that each carry their own product list and
 * share texts. Every class in the tree implements Serializable, so an instance can pass through
 * Java serialization whole. The getters hand back the stored lists themselves. Only
 * ProductListEntity adds behavior, comparing entries by price so a list of them can be sorted.
 */
package ch999.app.UI.app.data;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared here or in the nested classes, so the JVM derives one from each
 * class's shape. Adding or renaming a field therefore makes copies serialized earlier unreadable.
 */
public class ActDetailData implements Serializable{
    /**
     * This stays null until setMoreproduct is called, and getMoreproduct returns it unchanged, so
     * callers must check for null before reading totalPage or product.
     */
    private MoreproductEntity moreproduct;
    /**
     * The list is stored by reference, so changes made through the list that getIndex returns are
     * seen by this object too. For the whole object to serialize, the List implementation passed
     * in must also be Serializable.
     */
    private List<IndexEntity> index;

    public void setMoreproduct(MoreproductEntity moreproduct) {
        this.moreproduct = moreproduct;
    }

    public void setIndex(List<IndexEntity> index) {
        this.index = index;
    }

    public MoreproductEntity getMoreproduct() {
        return moreproduct;
    }

    public List<IndexEntity> getIndex() {
        return index;
    }

    /**
     * A page of additional products. totalPage is the only paging value kept here, and because it
     * is a primitive int it reads 0 when never set.
     */
    public static class MoreproductEntity implements Serializable{
        private int totalPage;
        /**
         * The elements are ProductEntity, not ProductListEntity, so they carry no TagPic and
         * aren't Comparable; Collections.sort on this list won't compile without a Comparator.
         */
        private List<ProductEntity> product;

        public int getTotalPage() {
			return totalPage;
		}

		public void setTotalPage(int totalPage) {
			this.totalPage = totalPage;
		}

		public void setProduct(List<ProductEntity> product) {
            this.product = product;
        }

        public List<ProductEntity> getProduct() {
            return product;
        }

        /**
         * A product row with int ids, a rank, a String creation time and a double price. Unset
         * ints and the price read 0, and unset Strings read null.
         */
        public static class ProductEntity implements Serializable{
            private int Id;
            private int ActId;
            private int Tagid;
            private int Ppid;
            private String Shortname;
            private String Description;
            private int Rank;
            private String Createtime;
            private int producttype;
            private String productPic;
            private double productprice;

            public int getProducttype() {
				return producttype;
			}

			public void setProducttype(int producttype) {
				this.producttype = producttype;
			}

			public void setId(int Id) {
                this.Id = Id;
            }

            public void setActId(int ActId) {
                this.ActId = ActId;
            }

            public void setTagid(int Tagid) {
                this.Tagid = Tagid;
            }

            public void setPpid(int Ppid) {
                this.Ppid = Ppid;
            }

            public void setShortname(String Shortname) {
                this.Shortname = Shortname;
            }

            public void setDescription(String Description) {
                this.Description = Description;
            }

            public void setRank(int Rank) {
                this.Rank = Rank;
            }

            public void setCreatetime(String Createtime) {
                this.Createtime = Createtime;
            }

            public void setProductPic(String productPic) {
                this.productPic = productPic;
            }

            public void setProductprice(double productprice) {
                this.productprice = productprice;
            }

            public int getId() {
                return Id;
            }

            public int getActId() {
                return ActId;
            }

            public int getTagid() {
                return Tagid;
            }

            public int getPpid() {
                return Ppid;
            }

            public String getShortname() {
                return Shortname;
            }

            public String getDescription() {
                return Description;
            }

            public int getRank() {
                return Rank;
            }

            public String getCreatetime() {
                return Createtime;
            }

            public String getProductPic() {
                return productPic;
            }

            public double getProductprice() {
                return productprice;
            }
        }
    }

    /**
     * One entry of the index list. Besides its descriptive fields it carries PageSize and
     * PageIndex. These are plain values set from outside and have no link to the size of
     * productList.
     */
    public static class IndexEntity implements Serializable{
    	
    	private int PageSize;
        private int PageIndex;

    	public int getPageSize() {
			return PageSize;
		}

		public void setPageSize(int pageSize) {
			PageSize = pageSize;
		}

		public int getPageIndex() {
			return PageIndex;
		}

		public void setPageIndex(int pageIndex) {
			PageIndex = pageIndex;
		}

		private int Id;
        private int CategoryId;
        private String Name;
        private String Indexpic;
        private String Detailpic;
        private String DetailpicLink;
        private int Platform;
        private int Rank;
        /**
         * Read back through isIsdel rather than getIsdel. As a primitive boolean it reads false
         * when never set.
         */
        private boolean isdel;
        private String Createtime;
        /**
         * The same reference rules apply as for the outer index list: getProductList returns this
         * exact list, which is null until setProductList runs.
         */
        private List<ProductListEntity> productList;
        /**
         * The three DetailShare fields are independent Strings, and nothing checks that they are
         * set together.
         */
        private String DetailShareTopic;
        private String DetailShareDis;
        private String DetailSharePic;

        public void setId(int Id) {
            this.Id = Id;
        }

        public void setCategoryId(int CategoryId) {
            this.CategoryId = CategoryId;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public void setIndexpic(String Indexpic) {
            this.Indexpic = Indexpic;
        }

        public void setDetailpic(String Detailpic) {
            this.Detailpic = Detailpic;
        }

        public String getDetailpicLink() {
			return DetailpicLink;
		}

		public void setDetailpicLink(String DetailpicLink) {
			this.DetailpicLink = DetailpicLink;
		}

		public void setPlatform(int Platform) {
            this.Platform = Platform;
        }

        public void setRank(int Rank) {
            this.Rank = Rank;
        }

        public void setIsdel(boolean isdel) {
            this.isdel = isdel;
        }

        public void setCreatetime(String Createtime) {
            this.Createtime = Createtime;
        }

        public void setProductList(List<ProductListEntity> productList) {
            this.productList = productList;
        }

        public int getId() {
            return Id;
        }

        public int getCategoryId() {
            return CategoryId;
        }

        public String getName() {
            return Name;
        }

        public String getIndexpic() {
            return Indexpic;
        }

        public String getDetailpic() {
            return Detailpic;
        }

        public int getPlatform() {
            return Platform;
        }

        public int getRank() {
            return Rank;
        }

        public boolean isIsdel() {
            return isdel;
        }

        public String getCreatetime() {
            return Createtime;
        }

        public List<ProductListEntity> getProductList() {
            return productList;
        }
        
        

		public String getDetailShareTopic() {
			return DetailShareTopic;
		}

		public void setDetailShareTopic(String detailShareTopic) {
			DetailShareTopic = detailShareTopic;
		}

		public String getDetailShareDis() {
			return DetailShareDis;
		}

		public void setDetailShareDis(String detailShareDis) {
			DetailShareDis = detailShareDis;
		}

		public String getDetailSharePic() {
			return DetailSharePic;
		}

		public void setDetailSharePic(String detailSharePic) {
			DetailSharePic = detailSharePic;
		}

		/**
		 * Has the same fields as ProductEntity plus TagPic. It implements the raw Comparable, so
		 * compareTo takes an Object, and a List of these can go straight to Collections.sort.
		 */
		public static class ProductListEntity implements Serializable, Comparable {
            private int Id;
            private int ActId;
            private int Tagid;
            private int Ppid;
            private String Shortname;
            private String Description;
            private int Rank;
            private String Createtime;
            private int producttype;
            private String productPic;
            private double productprice;
            private String TagPic;

            public int getProducttype() {
				return producttype;
			}

			public void setProducttype(int producttype) {
				this.producttype = producttype;
			}

			public void setId(int Id) {
                this.Id = Id;
            }

            public void setActId(int ActId) {
                this.ActId = ActId;
            }

            public void setTagid(int Tagid) {
                this.Tagid = Tagid;
            }

            public void setPpid(int Ppid) {
                this.Ppid = Ppid;
            }

            public void setShortname(String Shortname) {
                this.Shortname = Shortname;
            }

            public void setDescription(String Description) {
                this.Description = Description;
            }

            public void setRank(int Rank) {
                this.Rank = Rank;
            }

            public void setCreatetime(String Createtime) {
                this.Createtime = Createtime;
            }

            public void setProductPic(String productPic) {
                this.productPic = productPic;
            }

            public void setProductprice(double productprice) {
                this.productprice = productprice;
            }

            public void setTagPic(String TagPic) {
                this.TagPic = TagPic;
            }

            public int getId() {
                return Id;
            }

            public int getActId() {
                return ActId;
            }

            public int getTagid() {
                return Tagid;
            }

            public int getPpid() {
                return Ppid;
            }

            public String getShortname() {
                return Shortname;
            }

            public String getDescription() {
                return Description;
            }

            public int getRank() {
                return Rank;
            }

            public String getCreatetime() {
                return Createtime;
            }

            public String getProductPic() {
                return productPic;
            }

            public double getProductprice() {
                return productprice;
            }

            public String getTagPic() {
                return TagPic;
            }

            // orders products by price, ascending
            @Override
            public int compareTo(Object anotherProductprice) {
                // The argument is cast without a check. Comparing against anything other than a
                // ProductListEntity throws ClassCastException, and a null argument throws
                // NullPointerException.
                double anotherProductprices = ((ProductListEntity)anotherProductprice).getProductprice();
                double productpriceTemp = this.productprice;
                // Starts at 0, which is what gets returned when the prices are equal. It is also
                // returned when either price is NaN, since both comparisons below are then false.
                int i = 0;
                // Compares with < and > instead of casting the difference to int, which keeps
                // fractional gaps. For 10.5 against 10.2, the difference 0.3 would truncate to 0,
                // while this returns 1.
                if (productpriceTemp < anotherProductprices) {
                    i = -1;
                } else if (productpriceTemp > anotherProductprices) {
                    i = 1;
                }
                // Sorting entries priced 2499.0, 1999.0 and 2999.0 yields 1999.0, 2499.0, 2999.0.
                return i;
            }
        }
    }
}
