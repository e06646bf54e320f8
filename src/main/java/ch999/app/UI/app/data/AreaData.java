/*
 * Holds a three-level region tree. AreaData's citylist holds CitylistEntity items, each with a
 * list of CEntity, and each of those has a list of AEntity. Every level pairs a name string with
 * an int id.
 */
package ch999.app.UI.app.data;

import java.util.List;

/**
 * None of these classes implements Serializable. Each list getter returns the stored list itself,
 * which is null until its setter runs, so a walk like getCitylist().get(i).getC() needs a null
 * check at every level.
 */
public class AreaData {

	private List<CitylistEntity> citylist;

	public void setCitylist(List<CitylistEntity> citylist) {
		this.citylist = citylist;
	}

	public List<CitylistEntity> getCitylist() {
		return citylist;
	}

	// a province (p) with its cities (c)
	public static class CitylistEntity {
		private List<CEntity> c;
		private String p;
		private int pid;

		public void setC(List<CEntity> c) {
			this.c = c;
		}

		public void setP(String p) {
			this.p = p;
		}

		public void setPid(int pid) {
			this.pid = pid;
		}

		public List<CEntity> getC() {
			return c;
		}

		public String getP() {
			return p;
		}

		public int getPid() {
			return pid;
		}

		// a city (n) with its areas (a)
		public static class CEntity {
			private List<AEntity> a;
			private String n;
			private int nid;

			public void setNid(int nid) {
				this.nid = nid;
			}

			public void setA(List<AEntity> a) {
				this.a = a;
			}

			public void setN(String n) {
				this.n = n;
			}

			public int getNid() {
				return nid;
			}

			public List<AEntity> getA() {
				return a;
			}

			public String getN() {
				return n;
			}

			// an area (s) with its id
			public static class AEntity {
				private String s;
				private int sid;

				public void setSid(int sid) {
					this.sid = sid;
				}

				public void setS(String s) {
					this.s = s;
				}

				public int getSid() {
					return sid;
				}

				public String getS() {
					return s;
				}
			}
		}
	}
}
