/*
 * Builds an Intent aimed at the stored class from the stored Context, copying each entry of an
 * optional string map into it as an extra; loginFure always returns false.
 */
package com.solderia.shop.interfacecommon;

import android.content.Context;
import android.content.Intent;

import java.util.Iterator;
import java.util.Map;

public class LoginImpl implements ILogin {
    Context _Context;
    Class c;
    Map<String,String> _msp;

    public LoginImpl(Context context, Class c,Map<String,String> _msp){
        this._Context = context;
        this.c = c;
        this._msp = _msp;
    }

    @Override
    public Object loginSuccess() {
        Intent itIntent =  new Intent(this._Context,this.c);
        // A null map is allowed; the Intent then goes back with no extras.
        if (this._msp!=null){
            Iterator<String> it = this._msp.keySet().iterator();
            while (it.hasNext()){
                String key = it.next();
                // Each key becomes an extra name holding its value, so {"id":"7"} gives extra
                // id="7".
                itIntent.putExtra(key, this._msp.get(key));
            }
            return itIntent;
        }
        return itIntent;
    }

    @Override
    public boolean loginFure() {
        return false;
    }
}
