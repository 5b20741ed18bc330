-- Stand-in for the Bugo service's own scripts and sign-in server, which are not part of this source.
local page = "file:///android_asset/bugo/page.html"

function login() ui:showFullScreenWeb("login", page, "bugo://") end
function auth(type) ui:showFullScreenWeb("auth", page, "bugo://") end
function show() ui:showFullScreenWeb("main", page, "bugo://") end
function showMarket() ui:showFullScreenWeb("market", page, "bugo://") end
function updateActiveCount(count) ui:sendWebEvent("main", "activeCount", tostring(count)) end

function callSdkApi(vid, url)
    local action, query = url:match("^bugo://(%a+)%??(.*)$")
    local args = {}
    for key, value in query:gmatch("(%w+)=([^&]*)") do
        args[key] = value:gsub("%%(%x%x)", function(hex) return string.char(tonumber(hex, 16)) end)
    end
    if action == "loaded" then
        ui:closeLoading(vid)
    elseif action == "login" then
        ui:closeView(vid)
        if (args.did or "") == "" then
            game:loginFail(1001, "empty id")
        elseif vid == "auth" then
            game:authComplete(args.did)
        else
            game:loginSuccess(args.did)
        end
    elseif action == "cancel" then
        ui:closeView(vid)
        game:loginCancel()
    elseif action == "event" then
        game:sendEvent(tonumber(args.id), args.data)
    end
end
