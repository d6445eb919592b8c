/*
 * Adapter over a list of strings with a parallel list of Friend objects, inflating a friendlist
 * row, named from the strings, for each position. Four inner click listeners handle add, reject, accept and
 * delete. Each one captures a friend's ID and row position when it is built, writes a one-line
 * command to the server socket, then changes the local lists and calls notifyDataSetChanged.
 * values and fds must stay index-aligned, since add, reject and delete remove the same position
 * from both.
 */
package com.nordator.WWII.HeroicEpoch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class FriendArrayAdapter extends ArrayAdapter<String> {
    private final String TAG = "RewardArrayAdapter";
    private final Context context;
    private List<String> values;
    private ArrayList<Friend> fds = new ArrayList<Friend>();
    /**
     * Socket whose output stream carries the commands; each click wraps it in a new auto-flushing
     * PrintWriter.
     */
    public ClientSocket clientsocket;
    private boolean searching = false;
    public FriendArrayAdapter(Context context, List<String> values, ArrayList<Friend> fds, ClientSocket clientsocket, Boolean Searching) {
        super(context, R.layout.friendlist, values);
        this.context = context;
        this.values = values;
        this.fds = fds;
        this.clientsocket = clientsocket;
        searching = Searching;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.friendlist, parent, false);
        ((TextView) rowView.findViewById(R.id.friendList_TV_name)).setText(values.get(position));
        rowView.findViewById(R.id.friendlist_btn_Add).setOnClickListener(new AddFriend(position));
        rowView.findViewById(R.id.friendlist_btn_Reject).setOnClickListener(new RejectFriend(position));
        rowView.findViewById(R.id.friendlist_btn_Accept).setOnClickListener(new AcceptFriend(position));
        rowView.findViewById(R.id.friendlist_btn_Delete).setOnClickListener(new DeleteFriend(position));
        return rowView;
    }

    /**
     * ID and position are read from fds when the listener is built, so a click acts on the friend
     * that was at that position at that time.
     */
    private class AddFriend implements View.OnClickListener{
        int ID = 0;
        int position;
        AddFriend(int i){
            ID = fds.get(i).ID;
            position = i;
        }
        @Override
        public void onClick(View v) {
            try {
                String str1 = "AddFd";
                String str2 = "<" + ID + ">";
                // The command is the verb followed by the ID in angle brackets, for example
                // AddFd<37> for ID 37, sent as one line.
                PrintWriter output = new PrintWriter(new BufferedWriter(new OutputStreamWriter(clientsocket.socket.getOutputStream())), true);
                output.println(str1 + str2);
                output.flush();
            } catch (UnknownHostException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Removing the same index from both lists keeps values and fds aligned.
            values.remove(position);
            fds.remove(position);

            update();
        }
    }
    private class RejectFriend implements View.OnClickListener{
        int ID = 0;
        int position;
        RejectFriend(int i){
            ID = fds.get(i).ID;
            position = i;
        }
        @Override
        public void onClick(View v) {
            try {
                String str1 = "RejectFd";
                String str2 = "<" + ID + ">";
                PrintWriter output = new PrintWriter(new BufferedWriter(new OutputStreamWriter(clientsocket.socket.getOutputStream())), true);
                output.println(str1 + str2);
                output.flush();
            } catch (UnknownHostException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            values.remove(position);
            fds.remove(position);

            update();
        }
    }
    private class AcceptFriend implements View.OnClickListener{
        int ID = 0;
        int position;
        AcceptFriend(int i){
            ID = fds.get(i).ID;
            position = i;
        }
        @Override
        public void onClick(View v) {
            try {
                String str1 = "AcceptFd";
                String str2 = "<" + ID + ">";
                PrintWriter output = new PrintWriter(new BufferedWriter(new OutputStreamWriter(clientsocket.socket.getOutputStream())), true);
                output.println(str1 + str2);
                output.flush();
            } catch (UnknownHostException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Unlike the other actions, accepting keeps the row and only clears the friend's
            // Asking value.
            fds.get(position).Asking = 0;

            update();
        }
    }
    private class DeleteFriend implements View.OnClickListener{
        int ID = 0;
        int position;
        DeleteFriend(int i){
            ID = fds.get(i).ID;
            position = i;
        }
        @Override
        public void onClick(View v) {
            try {
                String str1 = "DeleteFd";
                String str2 = "<" + ID + ">";
                PrintWriter output = new PrintWriter(new BufferedWriter(new OutputStreamWriter(clientsocket.socket.getOutputStream())), true);
                output.println(str1 + str2);
                output.flush();
            } catch (UnknownHostException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            values.remove(position);
            fds.remove(position);
            update();
        }
    }

    /**
     * Tells the attached list view that the data changed, so it redraws the rows.
     */
    private void update(){
        notifyDataSetChanged();
    }

}
