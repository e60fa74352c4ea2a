package com.landavan.android.simple.ui;
import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.ScrollableTableView;
import com.landavan.android.simple.tool.Logger;

/**
 * Table page that fills a LinkRequest's parameters according to the current function code. Every
 * builder shown here writes into the request and returns null.
 */
public class EntrustPage extends ScrollableTableView {

    /**
     * stockCode and fundCode start empty and are sent unchanged when no code has been set.
     */
    public String stockCode = "";
    /**
     * The column indexes start at -1 to mean unset. Builders that read the selected row need them
     * set to a real column first.
     */
    public int contactIndex = -1;
    public int currentSetIndex2 = -1;
    public int accountColumn = -1;
    public int feeIndex = -1;
    public int dateIndex = -1;
    public int amountIndex2 = -1;
    public String fundCode = "";
    public int marketIndex = -1;
    public int fundCodeIndex2 = -1;
    public int fundNameIndex = -1;
    public int companyCodeIndex = -1;
    public int interPriceIndex = -1;
    public int daysIndex = -1;
    public int serialNoIndex = -1;
    public int branchIndex = -1;

    // Fills the request parameters for the current function code.
    @Override
    public byte[] serialize(LinkRequest request) {
        // Option codes force pageSize to 1000 before dispatch, so every builder that sends
        // pageSize uses it. Nothing here sets it back for later non-option calls.
        if (QuoteUtils.isOptionCode(AppState.funcId)) {
            pageSize = 1000;
        }
        // Only the 3001 path changes this to 0. Every other code that reaches buildActionQuery
        // passes 1.
        int queryType = 1;
        // request.action is checked before the function code, so actions 20271 and 611 take
        // precedence over any funcId.
        switch (request.action) {
            case 20271:
                return fillMobileParams(request);
            case 611:
                return buildPfCodeRequest(request);
        }
        // A function code with no case returns null without touching the request.
        switch (AppState.funcId) {
            case 541:
                return buildFundCodeRequest(request);
            case 1071:
            case 2105:
            case 2107:
            case 2108:
            case 2109:
            case 2126:
            case 2146:
            case 2515:
            case 2524:
            case 2533:
            case 4078:
            case 4125:
            case 4131:
            case 4132:
            case 4159:
            case 4160:
            case 4361:
            case 4363:
            case 4383:
            case 4384:
            case 4617:
                // isHorizontalLocked acts as a one-shot switch here. It is cleared before the
                // selected-item request is built, so the next call for the same code falls back to
                // the standard query.
                if (isHorizontalLocked) {
                    isHorizontalLocked = false;
                    return buildSelectedItemQuery(request);
                }
                return buildStandardQuery(request);
            case 2106:
                return buildPagedQuery(request);
            case 2120:
                return buildStandardQuery(request);
            case 2121:
            case 2123:
            case 2124:
            case 2125:
            case 2154:
            case 2155:
            case 2520:
            case 2521:
            case 2655:
            case 4034:
            case 4079:
            case 4080:
            case 4081:
            case 4094:
            case 4157:
            case 4158:
            case 4620:
            case 4621:
            case 12384:
                return buildListQuery(request);
            case 2132:
                return buildFallbackQuery(request);
            case 2137:
                return buildFundAccountRequest(request);
            case 2139:
            case 2142:
                if (isHorizontalLocked) {
                    isHorizontalLocked = false;
                    return buildMoneyTransferRequest(request);
                }
                return buildCashQuery(request);
            case 2141:
                if (isHorizontalLocked) {
                    isHorizontalLocked = false;
                    return buildMoneyTransferRequest(request);
                }
                return buildFundAccountRequest(request);
            case 2153:
                return buildSingleQuery(request);
            case 2519:
            case 2522:
            case 4124:
            case 4126:
            case 4155:
            case 4156:
            case 4358:
            case 4362:
            case 4616:
            case 4619:
                if (isHorizontalLocked) {
                    isHorizontalLocked = false;
                    return buildSelectedRowRequest(request);
                }
                return buildStandardQuery(request);
            case 2523:
            case 4255:
            case 4260:
            case 4262:
            case 4264:
                return buildStandardQuery(request);
            case 2525:
            case 2526:
            case 2530:
            case 2602:
            case 4161:
                return buildPagedFundQuery(request);
            case 2528:
                return buildStandardQuery(request);
            case 2529:
                return fillEmptyParams(request);
            case 2534:
            case 2535:
            case 4352:
            case 4353:
                return buildFundIdentityRequest(request);
            case 2603:
                return buildFundListRequest(request);
            case 2607:
                if (isHorizontalLocked) {
                    isHorizontalLocked = false;
                    return buildEntrustQuery(request);
                }
                return buildFundAccountCodeQuery(request);
            case 2612:
            case 2613:
            case 2614:
                return buildYijianQuery(request);
            case 2622:
            case 2624:
            case 2625:
            case 3504:
            case 4654:
            case 4655:
            case 4656:
                // Unlike the other locked branches, this one leaves isHorizontalLocked set, so
                // every later call for these codes keeps building the paged query until something
                // else clears the flag.
                if (isHorizontalLocked) {
                    return buildPagedWtTypeQuery(request);
                }
                return buildQueryKindAccount(request);
            case 2623:
                return buildDateRangeQuery(request);
            case 2626:
                return buildDateRangeQuery(request);
            case 2654:
                if (AppController.config.clientType != 1600 && AppController.config.clientType != 1602) {
                    if (isHorizontalLocked) {
                        isHorizontalLocked = false;
                        return buildStockQuery(request);
                    }
                    return buildPagedAccountQueryCopy(request);
                }
                // For client types 1600 and 1602 the locked branch does not clear the flag, so the
                // contact query repeats on later calls. Other client types clear it after one
                // stock query.
                if (!isHorizontalLocked) {
                    return buildPagedAccountQueryCopy(request);
                }
                return buildContactQuery(request);
            case 2656:
                if (isHorizontalLocked) {
                    isHorizontalLocked = false;
                    return buildStockQuery(request);
                }
                return buildPagedAccountQuery(request);
            case 2670:
                return buildStandardQuery(request);
            // Falls through into 3002 on purpose, so 3001 and 3002 share the same branches and
            // differ only in queryType.
            case 3001:
                // 3001 queries with type 0, 3002 with type 1
                queryType = 0;
            case 3002:
                if (isHorizontalLocked) {
                    isHorizontalLocked = false;
                    return buildSelectedActionRequest(request);
                }
                return buildActionQuery(request, queryType);
            case 3004:
                return buildYxmmRequest(request);
            case 3013:
                return buildSbAccountRequest(request);
            case 3502:
                // Both branches clear the flag, so after one contact request the next call goes to
                // the direction parameters.
                if (AppState.funcId == 3502 && isHorizontalLocked) {
                    isHorizontalLocked = false;
                    return fillContactParams(request);
                } else {
                    isHorizontalLocked = false;
                    return fillDirectionParams(request, AppState.funcId);
                }
            case 3503:
            case 3509:
            case 3516:
                if (!isHorizontalLocked) {
                    return fillDirectionParams(request, AppState.funcId);
                } else {
                    isHorizontalLocked = false;
                    return fillContactParams(request);
                }
            case 3505:
                return fillDateRangeParams(request);
            case 3507:
                return fillDirectionParams(request, AppState.funcId);
            case 3508:
                return fillQueryParams(request, AppState.funcId);
            case 3510:
                if (!isHorizontalLocked) {
                    return fillQueryParams(request, AppState.funcId);
                }
                isHorizontalLocked = false;
                // While locked, action 383 asks for contact parameters and action 386 for
                // direction and date parameters. Any other action keeps the normal query.
                switch (request.action) {
                    case 383:
                        return fillContactParams(request);
                    case 386:
                        return fillDirectionDateParams(request);
                    default:
                        return fillQueryParams(request, AppState.funcId);
                }
            case 3511:
            case 3512:
                if (isHorizontalLocked) {
                    isHorizontalLocked = false;
                    return fillContactParams(request);
                }
                return fillQueryParams(request, AppState.funcId);
            case 3517:
            case 3518:
            case 3519:
            case 3522:
            case 3523:
                return buildPagedQuery(request);
            case 3521:
                if (isHorizontalLocked) {
                    isHorizontalLocked = false;
                    return buildDateContactRequest(request);
                }
                return buildIdentityRequest(request);
            case 4007:
            case 4010:
                if (isHorizontalLocked) {
                    isHorizontalLocked = false;
                    return buildSelectedEntrustRequest(request);
                }
                // After the lock is released, 4007 lists entrusts and 4010 pages by account.
                return AppState.funcId == 4007 ? buildEntrustListQuery(request) : fillAccountPageParams(request);
            case 4008:
            case 4009:
            case 4011:
            case 4013:
            case 4014:
            case 4033:
            case 4035:
            case 4036:
            case 4037:
            case 4038:
            case 4051:
            case 4052:
            case 4053:
            case 4054:
            case 4087:
            case 4088:
            case 12365:
                // These codes always clear the flag even though they never build a row request, so
                // any pending row selection is dropped.
                isHorizontalLocked = false;
                return fillAccountPageParams(request);
            case 4012:
            case 4059:
                return fillAccountPagingOnly(request);
            case 4018:
                // The flag is cleared before transferMode is checked, so both paths start
                // unlocked.
                isHorizontalLocked = false;
                if (AppController.config.transferMode == 0) {
                    return buildBankRequest(request);
                }
                return buildFallbackQuery(request);
            case 4028:
                if (isHorizontalLocked) {
                    isHorizontalLocked = false;
                    // Action 431 picks the row action. Every other action on a locked 4028 builds
                    // the selected-entrust request.
                    return request.action == 431 ? buildRowActionRequest(request) : buildSelectedEntrustRequest(request);
                }
                return buildEntrustHistoryQuery(request);
            case 4029:
            case 4030:
            case 4031:
            case 4032:
            case 4039:
            case 4040:
            case 4055:
            case 4057:
            case 4093:
                return buildDateRangeAccountQuery(request);
            case 4050:
            case 4056:
                if (isHorizontalLocked) {
                    isHorizontalLocked = false;
                    return buildRowActionRequest(request);
                }
                return fillAccountPageParams(request);
            case 4061:
            case 4062:
            case 4063:
                return fillAccountQueryParams(request);
            case 4070:
            case 4071:
                return buildStandardQuery(request);
            case 4084:
                return fillAccountInfoParams(request);
            case 4085:
                if (!isHorizontalLocked) {
                    return fillAccountDirectionParams(request);
                }
                isHorizontalLocked = false;
                return fillAccountContactParams(request);
            case 4090:
                return buildZrtRequest(request);
            case 4092:
                return fillAccountPageParams(request);
            case 4102:
                return buildFundCodeQuery(request);
            case 4106:
                return buildStandardQuery(request);
            case 4113:
                return buildStandardQuery(request);
            case 4117:
                return buildDateRangeRequest(request);
            case 4127:
                return buildSettingQuery(request);
            case 4162:
                return buildStandardQuery(request);
            case 4254:
                if (isHorizontalLocked) {
                    isHorizontalLocked = false;
                    return buildSellRequest(request);
                }
                return buildStandardQuery(request);
            case 4267:
            case 4268:
            case 4269:
                return buildWtAccountRequest(request);
            case 4375:
                if (isHorizontalLocked) {
                    isHorizontalLocked = false;
                    return buildInitRequest(request);
                }
                return buildDateRangeRequest(request);
            case 4618:
            case 4638:
            case 4674:
            case 4677:
            case 4678:
            case 4679:
                return buildAccountRequest(request);
            case 4622:
            case 4623:
            case 4624:
            case 4625:
                return buildOperationRequest(request);
            case 4694:
                if (isHorizontalLocked) {
                    isHorizontalLocked = false;
                    return buildContactIdQuery(request);
                } else {
                    return buildDetailQuery(request);
                }
            case 4695:
            case 4697:
            case 4698:
                return buildRecordQuery(request);
            case 4696:
                return buildDetailQuery(request);
            case 4699:
                return buildResultQuery(request);
            case 4704:
                return buildPagingRequest(request);
            case 12366:
                return buildStandardQuery(request);
            case 13450:
            case 13451:
            case 13453:
                return buildCycleRequest(request);
            case 13452:
                if (isHorizontalLocked) {
                    isHorizontalLocked = false;
                    return buildSelectedRowRequest(request);
                }
                return buildCycleRequest(request);
            case 20013:
                return buildDefaultPagedRequest(request);
            case 20050:
                return buildStockPageRequest(request);
            case 20051:
            case 20052:
                if (isHorizontalLocked) {
                    isHorizontalLocked = false;
                    return buildContactRequest(request);
                }
                return buildBasePageRequest(request);
            case 20053:
                return buildLimitedPageRequest(request);
            default:
                return null;
        }
    }

    /**
     * Pages from AppState.startPos with pageSize rows and adds a cycle type chosen by funcId.
     */
    private byte[] buildCycleRequest(LinkRequest request) {
        try {
            request.onIdle();
            request.addParam("StartPos", "" + AppState.startPos);
            request.addParam("MaxCount", "" + pageSize);
            // 13450 and 13453 use cycle type 1. 13451, and 13452 when unlocked, use cycle type 2.
            if (AppState.funcId == 13450 || AppState.funcId == 13453) {
                request.addParam("CycleType", "1");
                return null;
            }
            request.addParam("CycleType", "2");
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Pages from AppState.startPos and adds an OPERATION flag for two of the four codes that reach
     * it.
     */
    private byte[] buildOperationRequest(LinkRequest request) {
        try {
            request.onIdle();
            request.addParam("StartPos", "" + AppState.startPos);
            request.addParam("MaxCount", "" + pageSize);
            // 4623 sends OPERATION 0 and 4624 sends 1. 4622 and 4625 send only the paging fields.
            if (AppState.funcId == 4623) {
                request.addParam("OPERATION", "0");
                return null;
            }
            if (AppState.funcId != 4624) {
                return null;
            }
            request.addParam("OPERATION", "1");
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private byte[] buildZrtRequest(LinkRequest request) {
        try {
            request.onIdle();
            // The stock code, business direction and term are taken from stored settings, not from
            // fields of this page.
            request.addParam("StockCode", QuoteUtils.readSetting("PARAM_ZRT_STOCKCODESETTING", false));
            request.addParam("direction", QuoteUtils.readSetting("PARAM_ZRT_YEWUSETTING", false));
            request.addParam("TermCode", QuoteUtils.readSetting("PARAM_ZRT_QIXIANSETTING", false));
            request.addParam("StartPos", "" + AppState.startPos);
            request.addParam("MaxCount", "" + pageSize);
            request.addParam("RefMode", "1");
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private byte[] buildWtAccountRequest(LinkRequest request) {
        try {
            request.onIdle();
            // Action 671 also sends blank account, stock and company filters. Every call asks for
            // positions 0 to 1000 regardless of pageSize or startPos.
            if (request.action == 671) {
                request.addParam("WTAccount", "");
                request.addParam("StockCode", "");
                request.addParam("CompCode", "");
            }
            request.addParam("StartPos", "0");
            request.addParam("MaxCount", "1000");
            request.addParam("STOCKCODE", "");
            return null;
        } catch (Exception e) {
            Logger.log("error", Logger.getStackTraceString(e));
            return null;
        }
    }

    /**
     * Sends this page's stockCode under the FUNDCODE key.
     */
    protected byte[] buildFundCodeRequest(LinkRequest request) {
        try {
            request.onIdle();
            request.addParam("FUNDCODE", this.stockCode);
            return null;
        } catch (Exception e) {
            Logger.log("error", Logger.getStackTraceString(e));
            return null;
        }
    }

    protected byte[] buildDefaultPagedRequest(LinkRequest request) {
        try {
            request.onIdle();
            // A fixed pair is added first and then a pair built from AppState.startPos and
            // pageSize, in that order.
            request.addParam("StartPos", "0");
            request.addParam("MaxCount", "100");
            request.addParam("StartPos", "" + AppState.startPos);
            request.addParam("MaxCount", "" + pageSize);
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    public byte[] buildPagingRequest(LinkRequest request) {
        try {
            request.onIdle();
            request.addParam("StartPos", AppState.startPos + "");
            request.addParam("MaxCount", pageSize + "");
            return null;
        } catch (Exception e) {
            Logger.log("error", Logger.getStackTraceString(e));
            return null;
        }
    }

    protected byte[] buildContactRequest(LinkRequest request) {
        try {
            request.onIdle();
            // The row read is selectedRow + 1; selectedRow 0 reads tableData[1]. With contactIndex
            // or dateIndex still -1 the array access throws, the exception is swallowed, and null
            // is returned after onIdle has already run.
            request.addParam("ContactID", AppState.tableData[AppState.selectedRow + 1][this.contactIndex]);
            request.addParam("ENTRUSTDATE", AppState.tableData[AppState.selectedRow + 1][this.dateIndex]);
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Always asks for the first 100 rows, whatever startPos or pageSize hold.
     */
    protected byte[] buildBasePageRequest(LinkRequest request) {
        try {
            request.onIdle();
            request.addParam("StartPos", "0");
            request.addParam("MaxCount", "100");
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Same fixed first page of 100 as the base request, plus an empty stock filter.
     */
    protected byte[] buildStockPageRequest(LinkRequest request) {
        try {
            request.onIdle();
            request.addParam("StartPos", "0");
            request.addParam("MaxCount", "100");
            request.addParam("StockCode", "");
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    private byte[] buildLimitedPageRequest(LinkRequest request) {
        try {
            request.onIdle();
            request.addParam("StartPos", "0");
            request.addParam("MaxCount", "100");
            return null;
        } catch (Exception e) {
            Logger.log("error", Logger.getStackTraceString(e));
            return null;
        }
    }

    private byte[] buildAccountRequest(LinkRequest request) {
        try {
            request.onIdle();
            request.addParam("StartPos", "" + AppState.startPos);
            request.addParam("MaxCount", "" + pageSize);
            // The condition reduces to action 606 on a client type other than 2200 or 2201; only
            // then are the account fields of the current page sent. For example, action 606 with
            // client type 1600 adds them, while action 605 never does.
            if (!(request.action != 605 && request.action != 606 || AppController.config.clientType == 2200 || AppController.config.clientType == 2201 || request.action != 606)) {
                request.addParam("fundaccount", AppController.currentPage.fundAccount);
                request.addParam("WTACCOUNT", AppController.currentPage.account);
                request.addParam("WTACCOUNTTYPE", AppController.currentPage.accountType);
            }
            return null;
        } catch (Exception e) {
            Logger.log("error", Logger.getStackTraceString(e));
            return null;
        }
    }

    private byte[] buildDateContactRequest(LinkRequest request) {
        try {
            request.onIdle();
            // The index guards let an unset column be left out instead of throwing, so a missing
            // date still sends the ContactID.
            if (this.dateIndex >= 0) {
                request.addParam("BEGINDATE", AppState.tableData[AppState.selectedRow + 1][this.dateIndex]);
            }
            if (this.serialNoIndex >= 0) {
                request.addParam("ContactID", AppState.tableData[AppState.selectedRow + 1][this.serialNoIndex]);
            }
            return null;
        } catch (Exception e) {
            Logger.log("error", Logger.getStackTraceString(e));
            return null;
        }
    }

    /**
     * MaxCount is fixed at 100 here while StartPos follows AppState.startPos.
     */
    private byte[] buildIdentityRequest(LinkRequest request) {
        try {
            request.onIdle();
            request.addParam("StockCode", "");
            request.addParam("identity_type", "");
            request.addParam("WTAccount", "");
            request.addParam("StartPos", "" + AppState.startPos);
            request.addParam("MaxCount", "100");
            return null;
        } catch (Exception e) {
            Logger.log("error", Logger.getStackTraceString(e));
            return null;
        }
    }

    /**
     * The company and fund filters are sent empty, so the query is bounded only by the paging
     * fields.
     */
    private byte[] buildFundIdentityRequest(LinkRequest request) {
        try {
            request.onIdle();
            request.addParam("JJDJGSDM", "");
            request.addParam("FUNDCODE", "");
            request.addParam("StartPos", "" + AppState.startPos);
            request.addParam("MaxCount", "" + pageSize);
            return null;
        } catch (Exception e) {
            Logger.log("error", Logger.getStackTraceString(e));
            return null;
        }
    }

    private byte[] buildInitRequest(LinkRequest request) {
        try {
            request.onIdle();
            // dateIndex and contactIndex must point at valid columns here. With the default -1 the
            // lookup throws and the request is left without INITDATE.
            request.addParam("INITDATE", AppState.tableData[AppState.selectedRow + 1][this.dateIndex]);
            request.addParam("SERIALNO", AppState.tableData[AppState.selectedRow + 1][this.contactIndex]);
            return null;
        } catch (Exception e) {
            Logger.log("error", Logger.getStackTraceString(e));
            return null;
        }
    }

    private byte[] buildDateRangeRequest(LinkRequest request) {
        try {
            request.onIdle();
            // Only 4117 sends the stored date range. 4375 also reaches this method but sends empty
            // dates.
            request.addParam("BeginDate", AppState.funcId == 4117 ? AppState.beginDate : "");
            request.addParam("EndDate", AppState.funcId == 4117 ? AppState.endDate : "");
            request.addParam("StartPos", "" + AppState.startPos);
            request.addParam("MaxCount", "" + pageSize);
            request.addParam("Volume", "");
            return null;
        } catch (Exception e) {
            Logger.log("error", Logger.getStackTraceString(e));
            return null;
        }
    }

    private byte[] buildBankRequest(LinkRequest request) {
        try {
            request.onIdle();
            request.addParam("account", AppController.pendingRequest.account);
            request.addParam("StartPos", AppState.startPos + "");
            request.addParam("MaxCount", pageSize + "");
            request.addParam("BankPassword", "");
            // In this method the primary list is only used when funcId is not 4018. The dispatch
            // reaches this method only from case 4018, so the secondary list's first entry is what
            // gets sent. A null or empty list sends "0".
            String bankIndent = (AppManager.primaryBankIndents == null || AppManager.primaryBankIndents.length <= 0) ? "0" : AppManager.primaryBankIndents[0];
            request.addParam("BankIndent", AppState.funcId == 4018 ? (AppManager.secondaryBankIndents == null || AppManager.secondaryBankIndents.length <= 0) ? "0" : AppManager.secondaryBankIndents[0] : bankIndent);
            return null;
        } catch (Exception e) {
            Logger.log("error", Logger.getStackTraceString(e));
            return null;
        }
    }

    /**
     * Pages with the current position and pageSize and restricts the account type to sbaccount.
     */
    public byte[] buildSbAccountRequest(LinkRequest request) {
        try {
            request.onIdle();
            request.addParam("StartPos", "" + AppState.startPos);
            request.addParam("MaxCount", "" + pageSize);
            request.addParam("WTACCOUNTTYPE", "sbaccount");
            return null;
        } catch (Exception e) {
            Logger.log("error", Logger.getStackTraceString(e));
            return null;
        }
    }

    public byte[] buildYxmmRequest(LinkRequest request) {
        try {
            request.onIdle();
            request.addParam("StartPos", "" + AppState.startPos);
            request.addParam("MaxCount", "" + pageSize);
            request.addParam("WTACCOUNTTYPE", "sbaccount");
            request.addParam("StockCode", this.stockCode);
            // Once auto-login is done, YXMMLB is sent as its own parameter. Before that it goes
            // inside HsString between CRLF pairs, e.g. fundCode "1" gives "\r\nYXMMLB=1\r\n".
            if (AppController.autoLoginDone) {
                request.addParam("YXMMLB", this.fundCode);
                return null;
            }
            request.addParam("HsString", "\r\nYXMMLB=" + this.fundCode + "\r\n");
            return null;
        } catch (Exception e) {
            Logger.log("error", Logger.getStackTraceString(e));
            return null;
        }
    }

    /**
     * Same parameters as buildFundIdentityRequest: empty filters plus the current page position.
     */
    public byte[] buildFundListRequest(LinkRequest request) {
        try {
            request.onIdle();
            request.addParam("JJDJGSDM", "");
            request.addParam("FUNDCODE", "");
            request.addParam("StartPos", "" + AppState.startPos);
            request.addParam("MaxCount", "" + pageSize);
            return null;
        } catch (Exception e) {
            Logger.log("error", Logger.getStackTraceString(e));
            return null;
        }
    }

    private byte[] buildPfCodeRequest(LinkRequest request) {
        // The setting is read outside the try, so an exception from it reaches the caller of
        // serialize instead of being logged here.
        String fundPfCode = QuoteUtils.readSetting("PARAM_YIJIAN_ZHUHEDAIMA", false);
        try {
            request.onIdle();
            request.addParam("StartPos", "0");
            request.addParam("MaxCount", "100");
            request.addParam("fundpfcode", fundPfCode);
            return null;
        } catch (Exception e) {
            Logger.log("error", Logger.getStackTraceString(e));
            return null;
        }
    }
}
