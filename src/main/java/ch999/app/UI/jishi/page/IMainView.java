/*
 * Result callbacks: Success gets a case flag and data, and Failed gets an error message.
 */
package ch999.app.UI.jishi.page;

public interface IMainView {
    //处理成功代码、并返回数据Object
    public void Success(Integer Flage, Object o);

    //处理失败、并返回错误信息
    public void Failed(String o);

}
