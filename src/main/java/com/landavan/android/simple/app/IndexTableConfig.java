/*
 * Builds the index list's column layout and row table from the saved session token, falling back
 * to a fixed placeholder table. Only layoutVersion 0 fills anything; other values leave the
 * columns at 0 and the arrays null.
 */
package com.landavan.android.simple.app;

/**
 * 指数定义页面的数据配置，包括布局映射
 */
public class IndexTableConfig
{
	public String[][] table;
	public String[] deviceTypes;

	boolean loaded;

	//列定义
	public int nameColumn;     //指数名称
	public int rangeColumn;    //涨跌幅
	public int latestColumn;   //最新
	public int changeColumn;   //涨跌
	public int amountColumn;   //总额
	public int codeColumn;     //代码

	//装载配置数据
	public IndexTableConfig(AppController appController, int layoutVersion)
	{
		String text;
		int index, columnCount;

		switch (layoutVersion)
		{
			case 0:
				{
					latestColumn = 2;
					nameColumn = 0;
					codeColumn = 5;
					changeColumn = 3;
					rangeColumn = 1;
					amountColumn = 4;


					text = appController.loadSessionToken();
					if (!QuoteUtils.isEmptyString(text))
					{
						// Text before "DeviceType=" is the table data, and the rest is split on
						// '|' into deviceTypes. Without the marker, the whole text is the table
						// and deviceTypes stays null unless the fallback runs.
						index = text.indexOf("DeviceType=");
						if (index >= 0)
						{
							String prefix = text.substring(0, index);
							columnCount = LinkRequest.countChar(prefix, 13);
							table = LinkRequest.splitRows(prefix, columnCount);

							deviceTypes = QuoteUtils.splitByChar(text.substring(index + "DeviceType=".length(), text.length()), '|');
						}
						else
						{
							columnCount = LinkRequest.countChar(text, 13);
							table = LinkRequest.splitRows(text, columnCount);
						}
					}

					if (table == null)
					{
						// The placeholder header follows the column indices above: name 0, range
						// 1, latest 2, change 3, amount 4, code 5.
						table = new String[][]{
							{"名称", "幅度", "最新", "涨跌", "总额", "代码"},
							{"上证指数", "-.-%", "-.-", "-.-", "--", "1A0001"},
							{"深圳成指", "-.-%", "-.-", "-.-", "--", "2A01  "},
						};

						deviceTypes = new String[]{"4352", "4608"};
					}

					break;
				}
		}
	}

	public void markLoaded()
	{
		loaded = true;
	}

	public boolean isLoaded()
	{
		return loaded;
	}
}
